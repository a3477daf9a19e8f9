/*
 * Posts a device registration record as JSON to the push server's registerdevice endpoint with its
 * own Apache HTTP client. It sets timeouts, headers and credentials directly rather than going
 * through the helper's request method. The returned record carries codErro 0 on a 202 response and
 * 99 on any other status. It is null when there is no connection, and has no new codErro when an
 * exception interrupts the request. The listener receives it on the UI thread.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.model.RegisterDevice;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class RegisterDeviceTask extends AsyncTask<Object, Object, RegisterDevice> {
    /**
     * Read once when the class loads. A missing or blank value is replaced by "Android" when each
     * request is built.
     */
    private static final String HTTP_USER_AGENT = System.getProperty("http.agent");
    private AsyncTaskListenerRegisterDevice callback;
    private ProgressDialog progress;
    private AbstractLifecycleStateActivity context;

    public RegisterDeviceTask(AbstractLifecycleStateActivity activity, AsyncTaskListenerRegisterDevice registerDeviceTaskCallback) {
        this.callback = registerDeviceTaskCallback;
        this.context = activity;
        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
    }

    /* Faz a requisição HTTP em background. */
    @Override
    protected RegisterDevice doInBackground(Object... params) {
        // Stays null unless the device is online and params[0] is reached, so the listener must
        // handle a null result.
        RegisterDevice obj = null;

        /* Caso tenha conexão é feita a requisição e retornado o
         * objeto. Do contrario retornara nulo. */
        if (verificarConexao()) {
            try {
                // Cria do objeto que mapeara o Json para objeto
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                obj = (RegisterDevice) params[0];

                String json = gson.toJson(obj);

                Log.d("debug", "JSON Enviado : " + json);

                BasicHttpParams httpParams = new BasicHttpParams();
                // Gives up after 10 seconds trying to connect and after 15 seconds waiting for
                // data. A timeout surfaces as an IOException below.
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 15000);

                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                //Endpoint base para utilização cliente
                HttpPost httpPost = new HttpPost(Constantes.URL_PUSH_NOTIFICATIONS + "registerdevice");
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-Type", "application/json");

                // Usa "Android" como user-agent quando a propriedade do sistema estiver vazia
                httpPost.setHeader("User-Agent", HTTP_USER_AGENT == null || HTTP_USER_AGENT.trim().isEmpty() ? "Android" : HTTP_USER_AGENT);

                String usuario = "YOUR_USERNAME";
                String senha = "YOUR_PASSWORD";
                org.apache.http.auth.UsernamePasswordCredentials creds = new org.apache.http.auth.UsernamePasswordCredentials(usuario + ":" + senha);
                // The single-string constructor splits usuario and senha at the colon. The
                // credentials apply to any host and port this client contacts and are sent when
                // the server asks for authentication.
                httpClient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT), creds);

                StringEntity param = new StringEntity(json, "UTF-8");
                param.setContentType("text/json");
                httpPost.setEntity(param);

                HttpResponse httpResponse = httpClient.execute(httpPost);


                // The server accepts a registration with 202, as LoginDeviceWorker expects.
                if (httpResponse.getStatusLine().getStatusCode() == 202) {
                    obj.setCodErro(0);

                    LojaGovernoHelper.convertStreamToString(httpResponse.getEntity().getContent());
                } else {
                    // Any other status, including 200 or 201, counts as failure.
                    obj.setCodErro(99);
                }
            } catch (SocketException e) {
                // After a failure, obj is returned with codErro as the caller left it, or null if
                // the failure came before params[0] was read.
                Log.d("SocketException", "" + e);
            } catch (IOException e) {
                Log.d("IOException", "" + e);
            } catch (Exception e) {
                Log.d("Exception", "" + e);
            }
        }
        return obj;
    }

    /* Fecha a progress e repassa o resultado ao callback. */
    @Override
    protected void onPostExecute(RegisterDevice obj) {
        // The base implementation does nothing, so this call only keeps the override chain intact.
        super.onPostExecute(obj);
        // The dismiss is skipped for a finishing activity, but the listener below is called either
        // way.
        if (!context.isFinishingOrFinished() && progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        try {
            // A Throwable from the listener is logged twice, through Log and printStackTrace, and
            // is not rethrown.
            callback.onTaskCompleteRegisterDevice(obj);
        } catch (Throwable t) {
            Log.e("RegisterDeviceTask", "", t);
            t.printStackTrace();
        }
    }

    /* Verifica se o Android tem conexao com internet */
    private Boolean verificarConexao() {
        return new LojaGovernoHelper().verificarConexao(context);
    }

}
