package br.gov.sp.prodesp.spservicos.ouvidoria.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Mascara de telefone com DDD: (##) ####-#### ou, com nove digitos, (##) #####-####.
 */
public class TelefoneMaskUtil {

    private static final String MASCARA_FIXO = "(##) ####-####";
    private static final String MASCARA_CELULAR = "(##) #####-####";

    /**
     * @param noveDigitos aceita o numero de celular com nove digitos
     */
    public static TextWatcher insert(final EditText campo, final boolean noveDigitos) {
        return new Mascara(campo) {
            @Override
            String mascara(String digitos) {
                return noveDigitos && digitos.length() > 10 ? MASCARA_CELULAR : MASCARA_FIXO;
            }
        };
    }

    /**
     * Retira a mascara, deixando so os digitos.
     */
    public static String unmask(String texto) {
        return texto.replaceAll("[^0-9]", "");
    }

    /**
     * Reescreve o campo com os digitos na mascara escolhida; os digitos que nao cabem sao descartados.
     */
    abstract static class Mascara implements TextWatcher {
        private final EditText campo;
        private boolean atualizando;

        Mascara(EditText campo) {
            this.campo = campo;
        }

        abstract String mascara(String digitos);

        @Override
        public void afterTextChanged(Editable s) {
            if (atualizando) {
                return;
            }
            String digitos = unmask(s.toString());
            String mascara = mascara(digitos);
            StringBuilder texto = new StringBuilder();
            int i = 0;
            for (char m : mascara.toCharArray()) {
                if (i >= digitos.length()) {
                    break;
                }
                texto.append(m == '#' ? digitos.charAt(i++) : m);
            }
            atualizando = true;
            campo.setText(texto);
            campo.setSelection(campo.getText().length());
            atualizando = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
