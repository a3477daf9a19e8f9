/*
 * Builds a TextWatcher that reuses the digit filling of TelefoneMaskUtil.Mascara and picks the CPF
 * pattern for up to 11 digits, the CNPJ pattern beyond that.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.util;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Mascara de CPF (###.###.###-##) e, passando de 11 digitos, de CNPJ (##.###.###/####-##).
 */
public class MaskCpfCnpj {

    private static final String MASCARA_CPF = "###.###.###-##";
    private static final String MASCARA_CNPJ = "##.###.###/####-##";

    public static TextWatcher insert(final EditText campo) {
        return new TelefoneMaskUtil.Mascara(campo) {
            @Override
            String mascara(String digitos) {
                // With 11 digits, "12345678901" becomes 123.456.789-01, and a 12th digit switches
                // to CNPJ; digits past 14 are not written.
                return digitos.length() > 11 ? MASCARA_CNPJ : MASCARA_CPF;
            }
        };
    }
}
