/*
 * Holds a citizen record that Gson parses from JSON. Each field is bound to the exact key in its
 * @SerializedName, and matching is case-sensitive, so a key spelled any other way leaves the field
 * null. @Expose matters only when the Gson instance excludes fields without it. Fields typed
 * Object take whatever JSON value arrives, so callers must check the runtime type before using
 * them.
 */
package br.gov.sp.prodesp.spservicos.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgendaSP {

    @SerializedName("Nome")
    @Expose
    private String nome;
    @SerializedName("NomeMae")
    @Expose
    private String nomeMae;
    /**
     * Declared Object, so Gson stores a JSON string as String, a number as Double, an object as a
     * map and null as null. A numeric value therefore arrives as a Double, not as text.
     */
    @SerializedName("NomePai")
    @Expose
    private Object nomePai;
    @SerializedName("CPF")
    @Expose
    private String cPF;
    /**
     * RG and DigitoRG are Object here, while CidadaoEntity keeps them as String, so copying
     * between the two needs an explicit conversion.
     */
    @SerializedName("RG")
    @Expose
    private Object rG;
    @SerializedName("DigitoRG")
    @Expose
    private Object digitoRG;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("EstadoCivil")
    @Expose
    private Object estadoCivil;
    @SerializedName("MunicipioNascimento")
    @Expose
    private String municipioNascimento;
    @SerializedName("UFNascimento")
    @Expose
    private String uFNascimento;
    @SerializedName("Nascimento")
    @Expose
    private String nascimento;
    @SerializedName("DataInclusao")
    @Expose
    private String dataInclusao;
    /**
     * Both this and dataUltimoAcesso are Object while the other dates are String; a JSON string
     * still arrives as String, and a missing key leaves null.
     */
    @SerializedName("DataAtualizacao")
    @Expose
    private Object dataAtualizacao;
    /**
     * Bound to the key DataUltimoAcesso; the matching field in PortalPPT is bound to
     * DataUltimaAcesso instead.
     */
    @SerializedName("DataUltimoAcesso")
    @Expose
    private Object dataUltimoAcesso;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeMae() {
        return nomeMae;
    }

    public void setNomeMae(String nomeMae) {
        this.nomeMae = nomeMae;
    }

    public Object getNomePai() {
        return nomePai;
    }

    public void setNomePai(Object nomePai) {
        this.nomePai = nomePai;
    }

    public String getcPF() {
        return cPF;
    }

    public void setcPF(String cPF) {
        this.cPF = cPF;
    }

    public Object getrG() {
        return rG;
    }

    public void setrG(Object rG) {
        this.rG = rG;
    }

    public Object getDigitoRG() {
        return digitoRG;
    }

    public void setDigitoRG(Object digitoRG) {
        this.digitoRG = digitoRG;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getEstadoCivil() {
        return estadoCivil;
    }

    public void setEstadoCivil(Object estadoCivil) {
        this.estadoCivil = estadoCivil;
    }

    public String getMunicipioNascimento() {
        return municipioNascimento;
    }

    public void setMunicipioNascimento(String municipioNascimento) {
        this.municipioNascimento = municipioNascimento;
    }

    public String getuFNascimento() {
        return uFNascimento;
    }

    public void setuFNascimento(String uFNascimento) {
        this.uFNascimento = uFNascimento;
    }

    public String getNascimento() {
        return nascimento;
    }

    public void setNascimento(String nascimento) {
        this.nascimento = nascimento;
    }

    public String getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(String dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public Object getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Object dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public Object getDataUltimoAcesso() {
        return dataUltimoAcesso;
    }

    public void setDataUltimoAcesso(Object dataUltimoAcesso) {
        this.dataUltimoAcesso = dataUltimoAcesso;
    }
}
