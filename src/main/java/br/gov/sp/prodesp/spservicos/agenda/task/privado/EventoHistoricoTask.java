/*
 * Posts the citizen's id to the event-history endpoint in the background and hands the resulting
 * Retorno back to the activity that launched it. The constructor reads the id and token from the
 * CidadaoEntity, casts the activity to EventoHistoricoDelegate and shows a non-cancelable progress
 * dialog at once. doInBackground then builds the JSON body and calls the static executePost.
 * onPostExecute, on the main thread, closes the dialog and forwards the result. The callback
 * receives null whenever the request throws or the server answers anything other than 200.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class EventoHistoricoTask extends AsyncTask<String, Void, Retorno> {

    private EventoHistoricoDelegate callback;

    private final AbstractLifecycleStateActivity activity;

    private final String mIdCidadao;
    private final String mToken;

    private ProgressDialog progress;

    public EventoHistoricoTask(final AbstractLifecycleStateActivity activity, final CidadaoEntity cidadao) {

        super();
        this.activity = activity;
        mIdCidadao = cidadao.getId();
        mToken = cidadao.getToken();

        // The activity must implement EventoHistoricoDelegate, otherwise this cast throws
        // ClassCastException during construction, before any request is made.
        this.callback = (EventoHistoricoDelegate) this.activity;

        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected Retorno doInBackground(String... strings) {

        String server_url = Constantes.URL_EVENTO_HISTORICO;
        // The body is built by string concatenation: an id of 42 yields {"id_cidadao": "42"}. Any
        // arguments passed to execute are ignored.
        String dados = "{\"id_cidadao\": \"" + mIdCidadao + "\"}";

        return executePost(server_url, dados, mToken);
    }

    @Override
    protected void onPostExecute(Retorno retorno) {
        try {

            // The dialog is dismissed only while the activity is still alive, but the callback
            // runs either way.
            if (!activity.isFinishingOrFinished() && progress != null && progress.isShowing())
                progress.dismiss();

            this.callback.onTaskCompleteHistorico(retorno);
        } catch (Throwable e) {
            // Throwable is caught, so an exception from the dismissal or from the delegate is only
            // logged and does not reach the main thread's caller.
            Log.e(EventoHistoricoTask.class.getSimpleName(), "", e);
        } finally {
            progress = null;
        }
    }

    /**
     * Static, so it can be called without a task instance. It returns a Retorno holding the body
     * and status code only for HTTP 200. Any other status, or any exception while connecting,
     * writing or reading, yields null. The connection is disconnected on every path.
     */
    public static Retorno executePost(String urlToRequest, String data, String accessToken) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        Retorno oRet = null;
        try {
            oRet = new Retorno();

            url = new URL(urlToRequest);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // The connect timeout is fixed at 5000 ms, while the read timeout comes from
            // Constantes.READ_TIMEOUT.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(Constantes.READ_TIMEOUT);
            List<String> mediaType = new ArrayList<>();
            mediaType.add("application/json");

            urlConnection.addRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.addRequestProperty("Authorization", "Bearer " + accessToken);

            urlConnection.setUseCaches(false);
            // setDoOutput has to be set before getOutputStream is requested, or writing the body
            // fails.
            urlConnection.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            // The body is sent as UTF-8 bytes, matching the charset declared in the Content-Type
            // header.
            wr.write(data.getBytes("UTF-8"));
            wr.flush();
            wr.close();

            if (urlConnection.getResponseCode() == 200) {
                String response = LojaGovernoHelper.convertStreamToString(urlConnection.getInputStream());

                Log.i("EVENTO: ", "Evento enviado com sucesso: " + data);

                oRet.setJson(response);
                oRet.setStatusCode(urlConnection.getResponseCode());

                oRet.setMsgErro(Util.getStringFromInputStream(urlConnection.getErrorStream(), "UTF-8"));

            } else {
                Log.e("EVENTO: ", "Evento enviado com erro: " + String.valueOf(urlConnection.getResponseCode()) + " - " + urlConnection.getResponseMessage());
                oRet = null;
            }

        } catch (Exception ex) {
            oRet = null;
            Log.e(EventoHistoricoTask.class.getSimpleName(), "", ex);
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return oRet;
    }


}
