/*
 * Fetches the signed-in user's information with a bearer-token GET on a background thread, showing
 * a blocking progress dialog from construction until the result arrives. The activity passed in
 * doubles as the callback. The result string goes back to it on the UI thread and may be a
 * response body, an empty string or an error message.
 */
package br.gov.sp.prodesp.spservicos.login.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

public class BuscarUserTask extends AsyncTask<Void, Void, String> {

    private final String mToken;
    /**
     * Connect and read timeouts in milliseconds, 10000 meaning 10 seconds each; being static, one
     * value is shared by every instance.
     */
    protected static int TIMEOUT = 10000;
    private BuscarUserDelegate callback;
    private ProgressDialog progress;

    private AbstractLifecycleStateActivity activity;

    public BuscarUserTask(AbstractLifecycleStateActivity activity, String token) {
        this.activity = activity;
        this.mToken = token;
        // The activity must implement BuscarUserDelegate or this cast throws ClassCastException
        // when the task is constructed.
        this.callback = (BuscarUserDelegate) this.activity;

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, buscando usuário!");
        progress.setIndeterminate(true);
        // The user cannot dismiss the dialog; only onPostExecute closes it.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        return this.executeGet(Constantes.URL_AUTH_USER_INFO, this.mToken);
    }

    @Override
    protected void onPostExecute(String response) {
        try {
            // Dismiss is skipped once the activity is finishing, but the callback still runs; any
            // throwable from either step is logged rather than propagated.
            if (progress != null && progress.isShowing() && !activity.isFinishingOrFinished()) {
                progress.dismiss();
            }
            callback.onTaskCompleteBuscar(response);
        } catch (Throwable e) {
            Log.e(BuscarUserTask.class.getSimpleName(), "",  e);
        } finally {
            progress = null;
        }
    }

    /**
     * Sends a GET; the second argument is the access token, not a body.
     */
    public String executeGet(String targetURL, String token) {
        String retorno = "";
        if(verificarConexao()) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(targetURL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);

                connection.addRequestProperty("Accept", "application/json");
                connection.addRequestProperty("Authorization", "Bearer " + token);

                connection.setUseCaches(false);

                // A non-200 status leaves the result as the empty string, so callers see "" rather
                // than an error message; only exceptions and lack of connectivity produce message
                // text.
                if (connection.getResponseCode() == 200) {
                    retorno = LojaGovernoHelper.convertStreamToString(connection.getInputStream());
                    System.out.println("SUCESSO");
                } else {
                    System.out.println("ERRO LOGIN: " + connection.getResponseCode());
                }

            } catch (SocketException e) {
                // SocketException is caught before IOException because it is a subclass; all three
                // branches return the same message.
                retorno = "Problemas de conexão com o servidor, tente novamente.";
            } catch (IOException e) {
                retorno = "Problemas de conexão com o servidor, tente novamente.";
            } catch (Exception e) {
                retorno = "Problemas de conexão com o servidor, tente novamente.";
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            retorno = "Erro de conexão, verifique sua conexão de dados";
        }
        return retorno;
    }

    private Boolean verificarConexao(){
        LojaGovernoHelper tools = new LojaGovernoHelper();
        return tools.verificarConexao(activity);
    }
}
