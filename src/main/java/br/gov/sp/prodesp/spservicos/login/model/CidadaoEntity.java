/*
 * Carries one citizen through the login flow and is the row shape CidadaoDAO stores; Serializable
 * lets it pass through Java serialization. Fields map to columns of the same name, except that RG
 * maps to num_rg and Digito maps to digito_rg.
 */
package br.gov.sp.prodesp.spservicos.login.model;

import java.io.Serializable;

public class CidadaoEntity implements Serializable {

    private String Id;
    private String Nome;
    private String CPF;
    private String RG;
    private String Digito;
    private String Email;
    private String senha;
    private String codigo;
    /**
     * A primitive int, so it starts at 0 and never holds null; it is stored in the status_login
     * column.
     */
    private int statusLogin;
    private String token;
    /**
     * CidadaoDAO never reads or writes this field, so its value is lost after a save and reload.
     */
    private String IdAtendimento;
    /**
     * Also an int that defaults to 0; it is stored in the logado_backend column.
     */
    private int logadoBackend;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        this.Nome = nome;
    }

    public String getCPF() {
        return CPF;
    }

    public void setCPF(String cPF) {
        this.CPF = cPF;
    }

    public String getRG() {
        return RG;
    }

    public void setRG(String rG) {
        this.RG = rG;
    }

    public String getDigito() {
        return Digito;
    }

    public void setDigito(String digitoRG) {
        this.Digito = digitoRG;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public int getStatusLogin() {
        return statusLogin;
    }

    public void setStatusLogin(int statusLogin) {
        this.statusLogin = statusLogin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIdAtendimento() {
        return IdAtendimento;
    }

    public void setIdAtendimento(String idAtendimento) {
        IdAtendimento = idAtendimento;
    }

    public int getLogadoBackend() {
        return logadoBackend;
    }

    public void setLogadoBackend(int logadoBackend) {
        this.logadoBackend = logadoBackend;
    }

}
