/*
 * Holds one place record as Gson maps it from JSON: postal code, locality, IBGE number,
 * municipality, state, locality type and three numeric codes. The class only stores values through
 * plain accessors. It is Serializable rather than Parcelable, so it travels between components
 * through Java serialization.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cidade implements Serializable {

    @SerializedName("cep")
    @Expose
    private String cep;
    @SerializedName("localidade")
    @Expose
    private String localidade;
    /**
     * Numeric values use Integer, so a key missing from the JSON leaves null rather than 0.
     * Callers that unbox must check for null first.
     */
    @SerializedName("numeroIBGE")
    @Expose
    private Integer numeroIBGE;
    @SerializedName("municipio")
    @Expose
    private String municipio;
    @SerializedName("uf")
    @Expose
    private String uf;
    @SerializedName("tipoLocalidade")
    @Expose
    private String tipoLocalidade;
    /**
     * codigoLocal, codigoTipo and codigoLocalRel are kept exactly as received; nothing here
     * relates them to each other.
     */
    @SerializedName("codigoLocal")
    @Expose
    private Integer codigoLocal;
    @SerializedName("codigoTipo")
    @Expose
    private Integer codigoTipo;
    @SerializedName("codigoLocalRel")
    @Expose
    private Integer codigoLocalRel;

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getLocalidade() {
        return localidade;
    }

    public void setLocalidade(String localidade) {
        this.localidade = localidade;
    }

    public Integer getNumeroIBGE() {
        return numeroIBGE;
    }

    public void setNumeroIBGE(Integer numeroIBGE) {
        this.numeroIBGE = numeroIBGE;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getTipoLocalidade() {
        return tipoLocalidade;
    }

    public void setTipoLocalidade(String tipoLocalidade) {
        this.tipoLocalidade = tipoLocalidade;
    }

    public Integer getCodigoLocal() {
        return codigoLocal;
    }

    public void setCodigoLocal(Integer codigoLocal) {
        this.codigoLocal = codigoLocal;
    }

    public Integer getCodigoTipo() {
        return codigoTipo;
    }

    public void setCodigoTipo(Integer codigoTipo) {
        this.codigoTipo = codigoTipo;
    }

    public Integer getCodigoLocalRel() {
        return codigoLocalRel;
    }

    public void setCodigoLocalRel(Integer codigoLocalRel) {
        this.codigoLocalRel = codigoLocalRel;
    }
}
