/*
 * Serializable push notification whose exposed fields map to JSON keys of the same names through
 * Gson annotations. The local id carries no @Expose, so a Gson set to exclude fields without that
 * annotation never reads or writes it.
 */
package br.gov.sp.prodesp.spservicos.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Notificação recebida do servidor de push e guardada no aparelho. O id é o da tabela local
 * (nulo até ser gravada) e não vem do servidor.
 */
public class Notificacao implements Serializable {

    /**
     * A fixed version lets notifications serialized earlier still be read back after compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    @Expose
    @SerializedName(value = "cpf")
    private String cpf;

    /**
     * The date is kept as text; LojaGovernoHelper.toDateTime tries its list of formats to parse
     * it.
     */
    @Expose
    @SerializedName(value = "data")
    private String data;

    /** 0 = não lida, 1 = lida. */
    @Expose
    @SerializedName(value = "lida")
    private int lida;

    /**
     * The short text, shown alongside the longer mensagemLonga.
     */
    @Expose
    @SerializedName(value = "mensagem")
    private String mensagem;

    @Expose
    @SerializedName(value = "mensagemLonga")
    private String mensagemLonga;

    /**
     * The app the notification points to, as sent by the server.
     */
    @Expose
    @SerializedName(value = "appFinal")
    private String appFinal;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getLida() {
        return lida;
    }

    public void setLida(int lida) {
        this.lida = lida;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMensagemLonga() {
        return mensagemLonga;
    }

    public void setMensagemLonga(String mensagemLonga) {
        this.mensagemLonga = mensagemLonga;
    }

    public String getAppFinal() {
        return appFinal;
    }

    public void setAppFinal(String appFinal) {
        this.appFinal = appFinal;
    }
}
