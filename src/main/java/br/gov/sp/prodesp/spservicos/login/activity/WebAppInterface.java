/*
 * Bridge called from JavaScript in a web page: sendMobileEvent saves the CPF, e-mail and code as a
 * citizen awaiting code confirmation, then opens CodigoActivity.
 */
package br.gov.sp.prodesp.spservicos.login.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

public class WebAppInterface {
    private Context mContext;

    /** Instantiate the interface and set the context */
    WebAppInterface(Context c) {
        mContext = c;
    }

    /** Grava o código recebido da página e abre a tela de confirmação */
    @JavascriptInterface
    public void sendMobileEvent(String cpf, String email, String codigo) {

        gravarCodigo(cpf, email, codigo);

        Intent intent = new Intent(mContext, CodigoActivity.class);
        mContext.startActivity(intent);

    }

    @JavascriptInterface
    public void gravarCodigo(String cpfIn, String email, String codigo) {

        // All three values must be non-empty; otherwise nothing is stored.
        if (cpfIn.length() > 0 && email.length() > 0 && codigo.length() > 0) {
            CidadaoEntity cidadao = new CidadaoEntity();

            // Drops dots and hyphens, so "111.222.333-44" becomes "11122233344"; the code is
            // stored uppercased with status 2 (CONFIRMA_CODIGO).
            String cpf = cpfIn.replaceAll("[.-]", "");

            cidadao.setCPF(cpf);
            cidadao.setEmail(email);
            cidadao.setCodigo(codigo.toUpperCase());
            cidadao.setStatusLogin(StatusLoginEnum.CONFIRMA_CODIGO.getValor());


            CidadaoDAO cidadaoDAO =new CidadaoDAO(mContext.getApplicationContext());

            CidadaoEntity cidadaoBanco = cidadaoDAO.findByCpf(cpf);

            // If a row already exists with this CPF, every stored citizen is deleted first,
            // leaving only the new record; otherwise the new one is added alongside the existing
            // rows.
            if(cidadaoBanco.getCPF()!=null && cidadaoBanco.getCPF().equals(cpf)){
                new CidadaoDAO(mContext.getApplicationContext()).deletarTodos();
            }

            new CidadaoDAO(mContext.getApplicationContext()).persist(cidadao);

        }

    }

}
