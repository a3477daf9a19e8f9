/*
 * Describes a device for login or logout as JSON: a platform code, the app package, the final app,
 * an array of devices and a CPF, which Gson writes under the key chave. AtualizarChavesWorker
 * fills it with platform "0", the package name for both app and appFinal, and one Device, then
 * passes it on as the body for LoginDeviceWorker. LogoutDeviceTask serializes the one it is given,
 * with only Expose fields.
 */
package br.gov.sp.prodesp.spservicos.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginDevice extends AbstractModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public LoginDevice() {
        super();
    }

    // 0 = Android
    @Expose
    @SerializedName(value = "plataforma")
    private String plataforma;

    @Expose
    @SerializedName(value = "app")
    private String app;

    @Expose
    @SerializedName(value = "appFinal")
    private String appFinal;

    /**
     * AtualizarChavesWorker always places exactly one Device in this array.
     */
    @Expose
    @SerializedName(value = "devices")
    private Device[] devices;

    /**
     * Renaming the Java field leaves the JSON key unchanged, because only the SerializedName value
     * sets the key chave.
     */
    @Expose
    @SerializedName(value = "chave")
    private String cpf;

    public String getPlataforma() {
        return plataforma;
    }

    public void setPlataforma(String plataforma) {
        this.plataforma = plataforma;
    }

    public Device[] getDevices() {
        return devices;
    }

    public void setDevices(Device[] devices) {
        this.devices = devices;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getAppFinal() {
        return appFinal;
    }

    public void setAppFinal(String appFinal) {
        this.appFinal = appFinal;
    }
}
