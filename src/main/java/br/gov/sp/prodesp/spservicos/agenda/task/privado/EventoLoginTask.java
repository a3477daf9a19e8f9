/*
 * Sends a login event for a citizen and an attendance id with an HTTP PUT, and reports the outcome
 * to the calling activity as a string. The constructor stores the ids, token and type, shows a
 * non-cancelable progress dialog and takes the activity as the delegate. doInBackground serializes
 * an Evento with Gson and passes it to executePut. onPostExecute closes the dialog and forwards
 * that string.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.agenda.model.Evento;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class EventoLoginTask extends AsyncTask<Void, Void, String> {

    private EventoLoginDelegate callback;

    private AbstractLifecycleStateActivity activity;

    private final String mIdCidadao;
    private final String mIdAtendimento;
    private String mToken;
    private String mTipo;

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static int TIMEOUT = 10000;

    private ProgressDialog progress;

    /**
     * The intersection bound makes the compiler require an activity that also implements
     * EventoLoginDelegate, so the cast below cannot fail.
     */
    public <T extends AbstractLifecycleStateActivity & EventoLoginDelegate>
    EventoLoginTask (final T activity, final String idCidadao, final String idAtendimento,
            final String token, final String tipo) {

        super();
        this.mIdCidadao = idCidadao;
        this.mIdAtendimento = idAtendimento;
        this.mToken = token;
        this.mTipo = tipo;
        this.activity = activity;

        this.callback = (EventoLoginDelegate) this.activity;

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, efetuando o login!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

    }

    @Override
    protected String doInBackground(Void... params) {

        String server_url = Constantes.URL_EVENTO;

        Evento event = new Evento(mIdCidadao, mIdAtendimento, mTipo);

        Gson gson = new GsonBuilder().create();

        String dados = gson.toJson(event);

        return executePut(server_url, dados, mToken);
    }

    @Override
    protected void onPostExecute(String resultado) {
        try {

            if (!activity.isFinishingOrFinished() && progress != null && progress.isShowing())
                progress.dismiss();

            callback.onTaskCompleteEvento(resultado);

        } catch (Throwable e) {
            Log.e(EventoLoginTask.class.getSimpleName(), "", e);
        } finally {
            progress = null;
        }
    }

    /**
     * The returned string encodes the outcome. An empty string means HTTP 200, and null means the
     * server answered with another status. A non-empty Portuguese message means either no network
     * was detected or the request threw. Callers must therefore distinguish empty from null.
     */
    private String executePut(String urlToRequest, String data, String accessToken) {

        // The network check runs first, so an offline device gets a message without a connection
        // ever being opened.
        if (!verificarConexao()) {
            return "Erro de conexão, verifique sua conexão de dados";
        }

        URL url = null;
        HttpURLConnection urlConnection = null;

        try {

            url = new URL(urlToRequest);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("PUT");
            urlConnection.setConnectTimeout(TIMEOUT);
            urlConnection.setReadTimeout(TIMEOUT);

            urlConnection.addRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.addRequestProperty("Authorization", "Bearer " + accessToken);

            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);

            // Without an explicit charset, OutputStreamWriter uses the platform default, which on
            // Android is UTF-8, matching the Content-Type header.
            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            urlConnection.connect();

            if (urlConnection.getResponseCode() == 200) {

                Log.i("EVENTO: ", "Evento enviado com sucesso: " + data);

                return "";

            } else {
                Log.e("EVENTO: ", "Evento enviado com erro: " + String.valueOf(urlConnection.getResponseCode()) + " - " + urlConnection.getResponseMessage());
            }

        } catch (Throwable ex) {
            // Throwable is caught, so any failure becomes the retry message instead of propagating
            // to onPostExecute.
            Log.e(EventoLoginTask.class.getSimpleName(), "executePut", ex);

            return "Problemas de conexão com o servidor, tente novamente.";

        } finally {
            // This runs after every path, including the returns inside the try block.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Reached only after a non-200 response, because every other path returns earlier.
        return null;
    }

    /**
     * Validar conexão com rede
     **/
    private Boolean verificarConexao() {
        // Delegates the check to a new LojaGovernoHelper given the activity. The Boolean result is
        // unboxed by executePut.
        return new LojaGovernoHelper().verificarConexao(activity);
    }
}
