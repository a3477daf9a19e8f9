/*
 * AsyncTask that logs a device out of the push service. The constructor shows a non-cancelable
 * wait dialog at once. doInBackground checks connectivity, serializes the LoginDevice given as the
 * first parameter with only Expose fields, and POSTs it to the logoutdevice endpoint through
 * LojaGovernoHelper. onPostExecute closes the dialog and passes on a Retorno whose status is
 * rewritten to 0 on HTTP 202 and 99 otherwise, or null when offline or after an exception.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.model.LoginDevice;
import br.gov.sp.prodesp.spservicos.app.model.Retorno;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.SocketException;

import javax.net.ssl.HttpsURLConnection;

/**
 * AsyncTask responsável por efetuar o logout do app no NotificaSP.
 *
 * <b>Descrição</b>: <br>
 * Classe que implementa a regra para logout do app dentro do NotificaSP. <br>
 *
 * <b>Responsabilidades</b>: <br>
 * <ul>
 * <li>Implementar a ação de logout do app dentro do NotificaSP.</li>
 * </ul>
 *
 */
public class LogoutDeviceTask extends AsyncTask<Object, Object, Retorno> {
    private AsyncTaskListenerLogoutDevice callback;
    private LojaGovernoHelper helper;
    private AbstractLifecycleStateActivity context;
    /**
     * Set to null after onPostExecute, whether the callback returns normally or throws.
     */
    private ProgressDialog progress;

    public LogoutDeviceTask(AbstractLifecycleStateActivity context, AsyncTaskListenerLogoutDevice callback) {
        this.callback = callback;
        this.helper = new LojaGovernoHelper();
        this.context = context;

        this.progress = new ProgressDialog(context);
        this.progress.setMessage("Aguarde, efetuando logout do dispositivo!");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);

        // Shown as soon as the task is constructed, before execute() is called.
        this.progress.show();

    }

    @Override
    protected Retorno doInBackground(Object... params) {

        // Verifica a conexão com a internet
        if (verificarConexao()) {

            try {
                // Realiza a chamada REST
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                // A first parameter that is missing or not a LoginDevice throws, the catch below
                // handles it, and the result is null.
                LoginDevice entity = (LoginDevice) params[0];
                String json = gson.toJson(entity);

                Log.d("debug", "JSON Enviado : " + json);
                String url = Constantes.URL_PUSH_NOTIFICATIONS + "logoutdevice";
                String method = "POST";
                String userApi = "spservicos";
                String senhaApi = "<senha-api>";

                Retorno retornoLogoutDevice = helper.request(url, method, userApi, senhaApi, json);

                // The HTTP code is replaced by a result code, so listeners compare against 0 and
                // 99 rather than HTTP values; for example, a 500 reply reaches the callback with
                // status 99.
                if (retornoLogoutDevice.getStatusCode() == HttpsURLConnection.HTTP_ACCEPTED) {
                    retornoLogoutDevice.setStatusCode(0);
                } else {
                    retornoLogoutDevice.setStatusCode(99);
                }

                return retornoLogoutDevice;
            } catch (SocketException e) {
                Log.d("SocketException", e + "");
            } catch (IOException e) {
                Log.d("IOException", e + "");
                return null;
            } catch (Exception e) {
                Log.d("Exception", e + "");
                return null;
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Retorno result) {

        try {

            // Skipped while the activity is finishing, which leaves the dialog undismissed; the
            // callback is still called.
            if (!context.isFinishingOrFinished() && progress != null) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            // An exception thrown by the listener is caught and logged, so it does not propagate
            // out of onPostExecute.
            callback.onTaskCompleteLogoutDevice(result);
        } catch (Throwable t) {
            // The finally clears progress even if the logging call itself throws.
            try {
                Log.e(LogoutDeviceTask.class.getSimpleName(), "", t);
            } finally {
                progress = null;
            }

        }
        progress = null;

    }

    private Boolean verificarConexao() {
        LojaGovernoHelper helper = new LojaGovernoHelper();
        return helper.verificarConexao(context);
    }
}
