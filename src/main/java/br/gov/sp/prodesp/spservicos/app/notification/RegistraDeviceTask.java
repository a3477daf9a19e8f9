/*
 * Registers the device for push messages on a background thread, retrying after each failure until
 * registration returns. It then passes the resulting id to the application object on the UI
 * thread.
 */
package br.gov.sp.prodesp.spservicos.app.notification;

import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.application.LojaApplication;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class RegistraDeviceTask extends AsyncTask<Void, Void, String> {

    private LojaApplication app;

    public RegistraDeviceTask(LojaApplication app) {
        this.app = app;
    }

    @Override
    protected String doInBackground(Void... p) {
        String idDevice = null;
        // The loop has no delay and no attempt limit. The task finishes only once register()
        // returns without throwing.
        boolean sucess = false;
        // Tenta registrar repetidamente até obter sucesso
        while (!sucess) {

            try {
                GoogleCloudMessaging gcm = GoogleCloudMessaging
                        .getInstance(app);
                idDevice = gcm
                        .register("YOUR_GCM_SENDER_ID");
                Log.d("REGISTRADO_DEVICE", "Device registrado com o ID: "
                        + idDevice);
                sucess = true;
            } catch (Exception ex) {
                // getMessage() can be null, and Log.e rejects a null message.
                Log.e("ERRO", String.valueOf(ex.getMessage()));

            }
        }
        return idDevice;
    }

    @Override
    protected void onPostExecute(String idDevice) {
        // Runs on the UI thread with the id from the one register() call that succeeded.
        app.lidaComRespostaDoRegistroNoServidor(idDevice);
    }
}
