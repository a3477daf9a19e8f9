/*
 * Holds a device's identifiers for Gson: the current id under the key idDevice and a replacement
 * id under idDeviceNew. AtualizarChavesWorker fills only the current id, taking it from the stored
 * FCM registration id.
 */
package br.gov.sp.prodesp.spservicos.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Device implements Serializable {

    private static final long serialVersionUID = 6728006659694715140L;

    // ID do device atual
    @Expose
    @SerializedName(value = "idDevice")
    private String deviceId;

    // Id do device a ser enviado para atualizar na API
    @Expose
    @SerializedName(value = "idDeviceNew")
    private String deviceIdNew;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIdNew() {
        return deviceIdNew;
    }

    public void setDeviceIdNew(String deviceIdNew) {
        this.deviceIdNew = deviceIdNew;
    }
}
