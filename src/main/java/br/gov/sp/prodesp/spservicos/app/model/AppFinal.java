/*
 * Models a Gson payload that pairs an app, a device id and a platform with a string array named
 * listAppFinal. Each field is sent under a JSON key equal to its own name.
 */
package br.gov.sp.prodesp.spservicos.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppFinal extends AbstractModel implements Serializable {

    private static final long serialVersionUID = 4157896917403010242L;

    public AppFinal() {
        super();
    }

    /**
     * Expose only matters to a Gson built with excludeFieldsWithoutExposeAnnotation; a default
     * Gson writes every field regardless.
     */
    @Expose
    @SerializedName(value = "app")
    private String app;

    @Expose
    @SerializedName(value = "idDevice")
    private String idDevice;

    @Expose
    @SerializedName(value = "plataforma")
    private String plataforma;

    /**
     * The setter stores the caller's array itself, not a copy, so later changes to that array show
     * through the getter.
     */
    @Expose
    @SerializedName(value = "listAppFinal")
    private String[] listAppFinal;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public String getPlataforma() {
        return plataforma;
    }

    public void setPlataforma(String plataforma) {
        this.plataforma = plataforma;
    }

    public String[] getListAppFinal() {
        return listAppFinal;
    }

    public void setListAppFinal(String[] lisAppFinal) {
        this.listAppFinal = lisAppFinal;
    }
}
