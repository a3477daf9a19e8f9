/*
 * Holds a manifestation built on the device: the tipoManifestacao and posto codes, the citizen's
 * name, e-mail, phone area code and number, subject, description, channel and udid. Gson maps it
 * to JSON with capitalized keys. By extending AbstractModel, the same type also carries a status
 * code, return string and message. Through a Parcel it writes the inherited fields first, then its
 * string fields in a fixed order.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Manifestacao extends AbstractModel implements Parcelable {

    /**
     * Integer rather than int, so an unset value stays null. With Gson's default settings, a null
     * field is left out of the JSON.
     */
    @SerializedName("TipoManifestacao")
    @Expose
    private Integer tipoManifestacao;
    @SerializedName("Posto")
    @Expose
    private Integer posto;
    @SerializedName("NomeCidadao")
    @Expose
    private String nomeCidadao;
    @SerializedName("EmailCidadao")
    @Expose
    private String emailCidadao;
    /**
     * The area code and the number are separate strings, so a leading zero in either is kept as
     * typed.
     */
    @SerializedName("DDDTelefone")
    @Expose
    private String dddTelefone;
    @SerializedName("TelefoneCidadao")
    @Expose
    private String telefoneCidadao;
    @SerializedName("Assunto")
    @Expose
    private String assunto;
    @SerializedName("Descricao")
    @Expose
    private String descricao;
    @SerializedName("Canal")
    @Expose
    private String canal;
    @SerializedName("Udid")
    @Expose
    private String udid;

    public Manifestacao() {
    }

    /**
     * super(in) must run first because writeToParcel writes the inherited fields before this
     * class's own. The reads below then follow the writes one for one.
     */
    protected Manifestacao(Parcel in) {
        super(in);
        nomeCidadao = in.readString();
        emailCidadao = in.readString();
        dddTelefone = in.readString();
        telefoneCidadao = in.readString();
        assunto = in.readString();
        descricao = in.readString();
        canal = in.readString();
        udid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited fields go first, matching the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(nomeCidadao);
        dest.writeString(emailCidadao);
        dest.writeString(dddTelefone);
        dest.writeString(telefoneCidadao);
        dest.writeString(assunto);
        dest.writeString(descricao);
        dest.writeString(canal);
        dest.writeString(udid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns Manifestacao instances, so a parcel written by this class must be read back with
     * this CREATOR, not AbstractModel's.
     */
    public static final Creator<Manifestacao> CREATOR = new Creator<Manifestacao>() {
        @Override
        public Manifestacao createFromParcel(Parcel in) {
            return new Manifestacao(in);
        }

        @Override
        public Manifestacao[] newArray(int size) {
            return new Manifestacao[size];
        }
    };

    public Integer getTipoManifestacao() {
        return tipoManifestacao;
    }

    public void setTipoManifestacao(Integer tipoManifestacao) {
        this.tipoManifestacao = tipoManifestacao;
    }

    public Integer getPosto() {
        return posto;
    }

    public void setPosto(Integer posto) {
        this.posto = posto;
    }

    public String getNomeCidadao() {
        return nomeCidadao;
    }

    public void setNomeCidadao(String nomeCidadao) {
        this.nomeCidadao = nomeCidadao;
    }

    public String getEmailCidadao() {
        return emailCidadao;
    }

    public void setEmailCidadao(String emailCidadao) {
        this.emailCidadao = emailCidadao;
    }

    public String getDddTelefone() {
        return dddTelefone;
    }

    public void setDddTelefone(String dddTelefone) {
        this.dddTelefone = dddTelefone;
    }

    public String getTelefoneCidadao() {
        return telefoneCidadao;
    }

    public void setTelefoneCidadao(String telefoneCidadao) {
        this.telefoneCidadao = telefoneCidadao;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
