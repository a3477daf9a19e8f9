/*
 * Describes one past manifestation returned by the service: subject, registration and response
 * dates, description, protocol number, response and status, all kept as strings. Gson fills it
 * from JSON keys that start with a capital letter. It also implements Parcelable so a list of it
 * can travel inside RetornoHistorico. HistoricoAdapter reads dataResposta to tell answered items
 * from unanswered ones.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Historico implements Parcelable {

    @SerializedName("Assunto")
    @Expose
    private String assunto;
    @SerializedName("DataCadastro")
    @Expose
    private String dataCadastro;
    /**
     * Kept as the raw string from the service; no date parsing happens here. HistoricoAdapter
     * treats a null or empty value as not yet answered.
     */
    @SerializedName("DataResposta")
    @Expose
    private String dataResposta;
    @SerializedName("Descricao")
    @Expose
    private String descricao;
    @SerializedName("NumeroProtocolo")
    @Expose
    private String numeroProtocolo;
    @SerializedName("Resposta")
    @Expose
    private String resposta;
    @SerializedName("Situacao")
    @Expose
    private String situacao;

    public Historico() {
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getDataResposta() {
        return dataResposta;
    }

    public void setDataResposta(String dataResposta) {
        this.dataResposta = dataResposta;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNumeroProtocolo() {
        return numeroProtocolo;
    }

    public void setNumeroProtocolo(String numeroProtocolo) {
        this.numeroProtocolo = numeroProtocolo;
    }

    public String getResposta() {
        return resposta;
    }

    public void setResposta(String resposta) {
        this.resposta = resposta;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    /**
     * Reads the seven strings in the exact order writeToParcel writes them. The two methods must
     * change together, or every later field lands in the wrong place.
     */
    protected Historico(Parcel in) {
        assunto = in.readString();
        dataCadastro = in.readString();
        dataResposta = in.readString();
        descricao = in.readString();
        numeroProtocolo = in.readString();
        resposta = in.readString();
        situacao = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assunto);
        dest.writeString(dataCadastro);
        dest.writeString(dataResposta);
        dest.writeString(descricao);
        dest.writeString(numeroProtocolo);
        dest.writeString(resposta);
        dest.writeString(situacao);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by RetornoHistorico to rebuild its list of Historico from a parcel.
     */
    public static final Creator<Historico> CREATOR = new Creator<Historico>() {
        @Override
        public Historico createFromParcel(Parcel in) {
            return new Historico(in);
        }

        @Override
        public Historico[] newArray(int size) {
            return new Historico[size];
        }
    };
}
