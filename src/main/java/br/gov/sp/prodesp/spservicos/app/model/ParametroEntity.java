/*
 * Serializable bean for a parameter record: an id, a package string, and boxed integer versions
 * for the app, Android and iOS, plus a platform code. Every field starts null, so a caller must
 * check for null before unboxing a version to compare it, or it gets a NullPointerException.
 */
package br.gov.sp.prodesp.spservicos.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ParametroEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String pacote;
    private Integer versaoApp;
    private Integer versaoAndroid;
    private Integer versaoiOS;
    /**
     * Kept as an Integer here, while LoginDevice carries its platform code as a String such as
     * "0".
     */
    private Integer plataforma;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPacote() {
        return pacote;
    }

    public void setPacote(String pacote) {
        this.pacote = pacote;
    }

    public Integer getVersaoApp() {
        return versaoApp;
    }

    public void setVersaoApp(Integer versaoApp) {
        this.versaoApp = versaoApp;
    }

    public Integer getVersaoAndroid() {
        return versaoAndroid;
    }

    public void setVersaoAndroid(Integer versaoAndroid) {
        this.versaoAndroid = versaoAndroid;
    }

    public Integer getVersaoiOS() {
        return versaoiOS;
    }

    public void setVersaoiOS(Integer versaoiOS) {
        this.versaoiOS = versaoiOS;
    }

    public Integer getPlataforma() {
        return plataforma;
    }

    public void setPlataforma(Integer plataforma) {
        this.plataforma = plataforma;
    }
}
