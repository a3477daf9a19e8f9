package br.gov.sp.prodesp.spservicos.ouvidoria.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogos simples do modulo da ouvidoria: o "OK" e o "Sim" sao o botao positivo e o "Não" o
 * negativo, como os listeners das telas esperam.
 */
public class Alert {

    public static void mostrarDialogSimples(String mensagem, Context context) {
        mostrarDialogSimples(mensagem, context, null);
    }

    /**
     * Com um listener o dialogo nao pode ser cancelado, pois o "OK" e quem decide o que segue.
     */
    public static void mostrarDialogSimples(String mensagem, Context context, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(context)
                .setTitle("Atenção")
                .setMessage(mensagem)
                .setCancelable(ok == null)
                .setPositiveButton("OK", ok)
                .show();
    }

    public static void mostrarDialogSimNao(String mensagem, Context context, DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao) {
        new AlertDialog.Builder(context)
                .setTitle("Atenção")
                .setMessage(mensagem)
                .setPositiveButton("Sim", sim)
                .setNegativeButton("Não", nao)
                .show();
    }
}
