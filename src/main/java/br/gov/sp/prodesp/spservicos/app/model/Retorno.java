/*
 * Serializable result of one HTTP call: LojaGovernoHelper.request fills the status, the response
 * message and the body. From status 400 upward, the body is read from the error stream.
 */
package br.gov.sp.prodesp.spservicos.app.model;

import java.io.Serializable;

/**
 * Resultado de uma requisição HTTP: código de status, corpo da resposta e mensagem do servidor.
 */
public class Retorno implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The status is 0 until it is set.
     */
    private int statusCode;
    /**
     * The body may be null when the connection gives no stream.
     */
    private String response;
    private String mensagem;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
