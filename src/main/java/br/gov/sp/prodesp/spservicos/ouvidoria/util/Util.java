package br.gov.sp.prodesp.spservicos.ouvidoria.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Utilitarios do modulo da ouvidoria.
 */
public class Util {

    /**
     * Identificacao de origem que fecha a descricao da manifestacao: aplicativo, versao e aparelho.
     */
    public static String getSufixoMensagem(Context context) {
        String versao;
        try {
            versao = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versao = "não informada";
        }
        return "Enviado pelo aplicativo SP Serviços, versão " + versao
                + ", Android " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
