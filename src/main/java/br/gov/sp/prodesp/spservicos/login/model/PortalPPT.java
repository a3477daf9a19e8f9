/*
 * Holds a citizen record that Gson parses from JSON, with each field bound case-sensitively to the
 * key in its @SerializedName. Most fields are String, so Gson stores JSON numbers and booleans in
 * them as text; two fields are Object and two are Boolean. Missing keys leave fields null, the
 * Boolean ones included. Each method only gets or sets a single field.
 */
package br.gov.sp.prodesp.spservicos.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PortalPPT {
    @SerializedName("Nome")
    @Expose
    private String nome;
    /**
     * Gson fills a String field from a JSON string, number or boolean, turning the last two into
     * text, so true and 1 become "true" and "1".
     */
    @SerializedName("Sexo")
    @Expose
    private String sexo;
    @SerializedName("NomeMae")
    @Expose
    private String nomeMae;
    @SerializedName("CPF")
    @Expose
    private String cPF;
    @SerializedName("RG")
    @Expose
    private String rG;
    @SerializedName("DigitoRG")
    @Expose
    private String digitoRG;
    @SerializedName("UFRG")
    @Expose
    private String uFRG;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("CNS")
    @Expose
    private String cNS;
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
     * Declared Object, so a JSON string arrives as String, an object as a map and null as null;
     * callers must check the type before use.
     */
    @SerializedName("DataAtualizacao")
    @Expose
    private Object dataAtualizacao;
    /**
     * Bound to DataUltimaAcesso, not the DataUltimoAcesso key that AgendaSP uses, so a response
     * carrying only the latter leaves this field null.
     */
    @SerializedName("DataUltimaAcesso")
    @Expose
    private String dataUltimaAcesso;
    @SerializedName("Endereco")
    @Expose
    private String endereco;
    /**
     * Object like dataAtualizacao, so its runtime type follows whatever JSON value arrives.
     */
    @SerializedName("Complemento")
    @Expose
    private Object complemento;
    @SerializedName("Bairro")
    @Expose
    private String bairro;
    /**
     * Kept as text: a JSON number here becomes its decimal string, and a JSON null stays null.
     */
    @SerializedName("CEP")
    @Expose
    private String cEP;
    @SerializedName("Municipio")
    @Expose
    private String municipio;
    /**
     * A boxed Boolean with three states: true, false, or null when the key is missing or null.
     * Unboxing a null value throws a NullPointerException.
     */
    @SerializedName("AutorizacaoEmail")
    @Expose
    private Boolean autorizacaoEmail;
    /**
     * Has the same three states as autorizacaoEmail.
     */
    @SerializedName("AutorizacaoSMS")
    @Expose
    private Boolean autorizacaoSMS;
    @SerializedName("StatusSenha")
    @Expose
    private String statusSenha;
    @SerializedName("TipoCadastro")
    @Expose
    private String tipoCadastro;
    @SerializedName("SenhaForte")
    @Expose
    private String senhaForte;
    /**
     * A String, not a Boolean, so a JSON true arrives as "true" and any check must compare text.
     */
    @SerializedName("FlagPrimeiroAcesso")
    @Expose
    private String flagPrimeiroAcesso;
    /**
     * Also text, so a JSON boolean here arrives as "true" or "false".
     */
    @SerializedName("FlagCadastroAtivoIntranet")
    @Expose
    private String flagCadastroAtivoIntranet;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getNomeMae() {
        return nomeMae;
    }

    public void setNomeMae(String nomeMae) {
        this.nomeMae = nomeMae;
    }

    /**
     * Getter names keep the field's lower-case first letter, as in getcPF and getuFRG; Gson reads
     * the fields directly and does not use these getters.
     */
    public String getcPF() {
        return cPF;
    }

    public void setcPF(String cPF) {
        this.cPF = cPF;
    }

    public String getrG() {
        return rG;
    }

    public void setrG(String rG) {
        this.rG = rG;
    }

    public String getDigitoRG() {
        return digitoRG;
    }

    public void setDigitoRG(String digitoRG) {
        this.digitoRG = digitoRG;
    }

    public String getuFRG() {
        return uFRG;
    }

    public void setuFRG(String uFRG) {
        this.uFRG = uFRG;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getcNS() {
        return cNS;
    }

    public void setcNS(String cNS) {
        this.cNS = cNS;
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

    public String getDataUltimaAcesso() {
        return dataUltimaAcesso;
    }

    public void setDataUltimaAcesso(String dataUltimaAcesso) {
        this.dataUltimaAcesso = dataUltimaAcesso;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public Object getComplemento() {
        return complemento;
    }

    public void setComplemento(Object complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getcEP() {
        return cEP;
    }

    public void setcEP(String cEP) {
        this.cEP = cEP;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    /**
     * Returns null when the key was absent, so unboxing the result needs a null check.
     */
    public Boolean getAutorizacaoEmail() {
        return autorizacaoEmail;
    }

    public void setAutorizacaoEmail(Boolean autorizacaoEmail) {
        this.autorizacaoEmail = autorizacaoEmail;
    }

    public Boolean getAutorizacaoSMS() {
        return autorizacaoSMS;
    }

    public void setAutorizacaoSMS(Boolean autorizacaoSMS) {
        this.autorizacaoSMS = autorizacaoSMS;
    }

    public String getStatusSenha() {
        return statusSenha;
    }

    public void setStatusSenha(String statusSenha) {
        this.statusSenha = statusSenha;
    }

    public String getTipoCadastro() {
        return tipoCadastro;
    }

    public void setTipoCadastro(String tipoCadastro) {
        this.tipoCadastro = tipoCadastro;
    }

    public String getSenhaForte() {
        return senhaForte;
    }

    public void setSenhaForte(String senhaForte) {
        this.senhaForte = senhaForte;
    }

    public String getFlagPrimeiroAcesso() {
        return flagPrimeiroAcesso;
    }

    public void setFlagPrimeiroAcesso(String flagPrimeiroAcesso) {
        this.flagPrimeiroAcesso = flagPrimeiroAcesso;
    }

    public String getFlagCadastroAtivoIntranet() {
        return flagCadastroAtivoIntranet;
    }

    public void setFlagCadastroAtivoIntranet(String flagCadastroAtivoIntranet) {
        this.flagCadastroAtivoIntranet = flagCadastroAtivoIntranet;
    }

}
