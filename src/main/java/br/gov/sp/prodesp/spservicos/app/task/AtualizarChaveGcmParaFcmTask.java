/*
 * Sends a device record as JSON to the push server's FCM update endpoint, with a blocking progress
 * dialog shown from construction until the result arrives. The background step returns null when
 * there is no connection or any exception occurs. Otherwise it returns the same record with
 * codErro 0 for a 201 response or 99 for any other status. The UI-thread step closes the dialog
 * and hands the result to the listener.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.model.RegisterDevice;
import br.gov.sp.prodesp.spservicos.app.model.Retorno;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.SocketException;

public class AtualizarChaveGcmParaFcmTask extends AsyncTask<Object, Object, RegisterDevice> {

    private AsyncTaskListenerAtualizarChaveGcmParaFcm callback;
    private ProgressDialog progress;
    private LojaGovernoHelper helper;
    private Context context;

    /**
     * The dialog is shown right away and the user cannot cancel it, so construct this on the UI
     * thread and execute it promptly.
     */
    public AtualizarChaveGcmParaFcmTask(Activity activity, AsyncTaskListenerAtualizarChaveGcmParaFcm registerDeviceTaskCallback) {
        this.callback = registerDeviceTaskCallback;
        this.context = activity;
        this.helper = new LojaGovernoHelper();

        this.progress = new ProgressDialog(activity);
        progress.setMessage(activity.getString(R.string.msg_atualizando_gcm_fcm));
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    /* Faz a requisição HTTP em background. */
    @Override
    protected RegisterDevice doInBackground(Object... params) {
        /* Caso tenha conexão é feita a requisição e retornado o
         * objeto. Do contrario retornara nulo. */
        if (verificarConexao()) {
            try {
                // Cria do objeto que mapeara o Json para objeto
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation().create();

                // params[0] must be a RegisterDevice. Anything else throws ClassCastException,
                // which the generic catch below turns into a null result.
                RegisterDevice obj = (RegisterDevice) params[0];

                // Only the fields of obj marked @Expose end up in the JSON body.
                String json = gson.toJson(obj);

                Log.d("debug", "JSON Enviado-RegisterDevice (GCM para FCM): " + json);

                //Endpoint base para utilização cliente
                String registerURL = Constantes.URL_PUSH_NOTIFICATIONS + "atualizardevicefcm";
                String usuario = "YOUR_USERNAME";
                String senha = "YOUR_PASSWORD";

                Retorno retorno = helper.request(registerURL, "POST", usuario, senha, json);

                // Success means exactly 201. A 200 or 202 counts as failure with codErro 99.
                if (retorno.getStatusCode() == 201) {
                    obj.setCodErro(0);
                    Log.d("debug", "Resposta: " + retorno.getResponse());
                    return obj;
                } else {
                    obj.setCodErro(99);
                    return obj;
                }
            } catch (SocketException e) {
                // SocketException is a subtype of IOException, so this clause catches it first.
                // All three failures return null alike.
                Log.d("SocketException", "" + e);
                return null;
            } catch (IOException e) {
                Log.d("IOException", "" + e);
                return null;
            } catch (Exception e) {
                Log.d("Exception", "" + e);
                return null;
            }
        } else {
            return null;
        }
    }

    /* Fecha a progress e repassa o resultado ao callback. */
    @Override
    protected void onPostExecute(RegisterDevice obj) {
        // Exceptions from the callback are logged.
        try {
            // The dialog is dismissed before the callback, so the listener runs with the screen
            // unblocked.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            callback.onTaskCompleteAtualizarChaveGcmParaFcm(obj);
        } catch (Exception e) {
            Log.e("AtualizarChaveGcmParaFcm", "", e);
        } finally {
            // Clearing the field drops the reference to the activity-bound dialog once the task is
            // done.
            progress = null;
        }
    }

    /* Verifica se o Android tem conexao com internet */
    private Boolean verificarConexao() {
        return new LojaGovernoHelper().verificarConexao(context);
    }

}
