/*
 * AsyncTask that fetches a device's notifications from the push service and hands them to a
 * listener. The constructor builds a non-cancelable wait dialog and shows it only when
 * exibirProgress is 0. doInBackground checks connectivity, sends an HTTP GET to a URL built from
 * the LerNotificacao's platform, app and first device id, and parses the JSON array reply into
 * Notificacao objects. onPostExecute dismisses the dialog while the activity is alive and then
 * always calls the callback, which gets a list on 202, an empty list on 404, and null otherwise.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.model.LerNotificacao;
import br.gov.sp.prodesp.spservicos.app.model.Notificacao;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * AsyncTask para ler uma notificacao.
 *
 * <b>Descrição</b>: <br>
 * Classe que implementa a regra para leitura de uma notificacao. <br>
 *
 * <b>Responsabilidades</b>: <br>
 * <ul>
 * <li>Implementar a ação de ler uma notificacao.</li>
 * </ul>
 *
 */
public class LerNotificacoes extends AsyncTask<Object, Object, List<Notificacao>> {

    /**
     * Must be non-null, since onPostExecute calls it without a check.
     */
    private AsyncTaskListenerLerNotificacoes callback = null;
    private AbstractLifecycleStateActivity context;
    /**
     * Built for every task but shown only when exibirProgress is 0; dismissal is skipped once the
     * activity is finishing.
     */
    private ProgressDialog progress;

    /**
     * Read once, when the class loads, from the http.agent system property, and may be null or
     * blank.
     */
    private static final String HTTP_USER_AGENT = System
            .getProperty("http.agent");

    public LerNotificacoes(AbstractLifecycleStateActivity context,
                           AsyncTaskListenerLerNotificacoes callback, int exibirProgress) {
        this.callback = callback;
        this.context = context;
        this.progress = new ProgressDialog(context);

        this.progress.setMessage("Aguarde");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);

        // Any value other than 0 keeps the dialog hidden; for example, passing 1 runs the fetch
        // with no visible wait dialog.
        if (exibirProgress == 0) {
            this.progress.show();
        }
    }

    @Override
    protected List<Notificacao> doInBackground(Object... params) {
        // Stays null unless a 202 or 404 reply sets it, so being offline, an unexpected status and
        // any exception all reach the callback as null.
        List<Notificacao> result = null;

        // Verifica a conexão com a internet
        if (verificarConexao()) {

            try {
                // Realiza a chamada REST
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation().create();

                // params[0] must be a LerNotificacao. A different type or an empty params array
                // throws, the catch below handles it, and the result is null.
                LerNotificacao entity = (LerNotificacao) params[0];
                // This Gson skips fields without Expose, and the same instance later parses the
                // reply, so Notificacao fields lacking Expose stay unset.
                String json = gson.toJson(entity);

                Log.d("debug", "JSON Enviado : " + json);

                HttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                int timeoutConnection = 10000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                // Creates a new client on each run, with a 10-second connect and 15-second read
                // timeout; a timeout throws an IOException subtype and gives null.
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

                // getURLFormatada reads getDevices()[0], so an entity whose devices array is null
                // or empty throws here and the task returns null.
                String formatado = getURLFormatada(entity);
                // The JSON serialized above is only logged, not sent.
                HttpGet httpGet = new HttpGet(formatado);

                // Define os cabeçalhos
                httpGet.setHeader("Accept", "application/json");
                httpGet.setHeader("Content-Type", "application/json");

                // A missing or blank http.agent falls back to the literal User-Agent Android.
                if (HTTP_USER_AGENT == null || HTTP_USER_AGENT.trim().isEmpty()) {
                    httpGet.setHeader("User-Agent", "Android");
                } else {
                    httpGet.setHeader("User-Agent", HTTP_USER_AGENT);
                }

                // This single-string constructor splits the user name from the password at the
                // first colon.
                UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
                        "spservicos:<senha-api>");
                // DefaultHttpClient sends these credentials only in answer to an authentication
                // challenge, and does so for any host and port.
                httpClient.getCredentialsProvider().setCredentials(
                        new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                        creds);

                HttpResponse response = httpClient
                        .execute(httpGet);
                StatusLine status = response.getStatusLine();
                int code = status.getStatusCode();

                // The service reports found notifications with 202 rather than 200; any status
                // other than 202 or 404 leaves result null.
                if (code == 202) {
                    // Lê a resposta
                    String retSrc = LojaGovernoHelper.convertStreamToString(response.getEntity().getContent());

                    // Converte a resposta para JSON
                    JSONArray jsonArray = (JSONArray) new JSONTokener(retSrc).nextValue();

                    // The array is turned back into text and parsed by Gson through a TypeToken,
                    // so the generic List<Notificacao> type survives erasure. A reply that is not
                    // a JSON array fails the cast above and yields null.
                    Type listType = new TypeToken<List<Notificacao>>() {
                    }.getType();
                    result = gson.fromJson(jsonArray.toString(), listType);

                } else if (code == 404) {
                    // 404 means there are no notifications, so the callback gets an empty list and
                    // can tell that apart from a failure, which gives null.
                    result = new ArrayList<Notificacao>();
                }

            } catch (SocketException e) {
                // SocketException is a subtype of IOException, so it must stay ahead of that
                // catch. result is still null here, since it is assigned only at the end of the
                // try.
                Log.d("SocketException", e + "");
            } catch (IOException e) {
                Log.d("IOException", e + "");
                result = null;
            } catch (Exception e) {
                Log.d("Exception", e + "");
                result = null;
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<Notificacao> result) {
        super.onPostExecute(result);

        // A finishing activity may have lost its window, so the dialog is left alone; the callback
        // runs either way.
        if (!context.isFinishingOrFinished()) {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }

        // Called even when result is null, so the listener has to handle null.
        callback.onTaskComplete(result);
    }

    /**
     * Delegates to LojaGovernoHelper with the activity as context; false skips the request and
     * leaves the result null.
     */
    private Boolean verificarConexao() {
        LojaGovernoHelper helper = new LojaGovernoHelper();
        return helper.verificarConexao(context);
    }

    // Monta a URL: .../read/{plataforma}/{app}/{token}
    private String getURLFormatada(LerNotificacao entity) {
        // The parts are joined with no encoding. Example: platform 0, app pkg and device id abc
        // give the base URL followed by notification/read/0/pkg/abc.
        return Constantes.URL_PUSH_NOTIFICATIONS + "notification/read/"
                + entity.getPlataforma() + "/" + entity.getApp() + "/"
                + entity.getDevices()[0].getDeviceId();
    }
}
