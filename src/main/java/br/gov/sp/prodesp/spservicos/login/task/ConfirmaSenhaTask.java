/*
 * Sends an identifier, code and new password as a JSON POST on a background thread and returns a
 * Retorno holding the status code, body and error text. A non-cancelable progress dialog is shown
 * from construction until onPostExecute, which hands the Retorno to the activity cast to
 * ConfirmaSenhaDelegate. Status 99 marks a local failure: either no connectivity, or a throwable
 * raised during the request.
 */
package br.gov.sp.prodesp.spservicos.login.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.Util;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ConfirmaSenhaTask extends AsyncTask<Void, Void, Retorno> {

    private final String mIdent;
    private final String mCodigo;
    private final String mSenha;
    private ConfirmaSenhaDelegate callback;
    private ProgressDialog progress;
    /**
     * Connect and read timeout in milliseconds (10 seconds).
     */
    private static int TIMEOUT = 10000;

    private AbstractLifecycleStateActivity activity;

    public ConfirmaSenhaTask(AbstractLifecycleStateActivity activity, String mIdent, String mCodigo, String mSenha) {
        this.activity = activity;
        this.mIdent = mIdent;
        this.mCodigo = mCodigo;
        this.mSenha = mSenha;
        // Throws ClassCastException at construction unless the activity implements
        // ConfirmaSenhaDelegate.
        this.callback = (ConfirmaSenhaDelegate) this.activity;

        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde, registrando usuário!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected Retorno doInBackground(Void... params) {
        String url = Constantes.URL_AUTH_CONFIRMA_SENHA;
        // JSONObject.quote escapes each value and wraps it in double quotes, so a password
        // containing a quote character stays a single JSON string value.
        String body = "{\"identificador\":"+JSONObject.quote(mIdent)+",\"codigo\":"+JSONObject.quote(mCodigo)+",\"senha\":"+JSONObject.quote(mSenha)+"}";

        return executePost(url, body);
    }

    @Override
    protected void onPostExecute(Retorno retorno) {
        try {
            // The callback runs even when the dialog is left open because the activity is
            // finishing; throwables from either step are logged, and progress is cleared in
            // finally.
            if (progress != null && progress.isShowing() && !activity.isFinishingOrFinished()) {
                progress.dismiss();
            }
            callback.onTaskCompleteConfirmaSenha(retorno);
        } catch (Throwable e) {
            Log.e(ConfirmaSenhaTask.class.getSimpleName(), "",  e);
        } finally {
            progress = null;
        }
    }

    private Retorno executePost(String targetURL, String body) {
        Retorno retorno = new Retorno();
        if(verificarConexao()) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(targetURL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                connection.addRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                String authentication = "YOUR_USERNAME" + ":" + "YOUR_PASSWORD";
                // NO_WRAP keeps the Base64 text on one line, since a header value cannot contain
                // line breaks.
                final String basicAuthentication = "Basic " + Base64.encodeToString(authentication.getBytes("UTF-8"), Base64.NO_WRAP);
                connection.setRequestProperty("Authorization", basicAuthentication);
                connection.setUseCaches(false);
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                // The body is written as UTF-8 bytes, matching the charset declared in
                // Content-Type.
                wr.write(body.getBytes("UTF-8"));
                wr.flush();
                wr.close();

                String json = "";
                if (connection.getResponseCode() == 200) {
                    json = LojaGovernoHelper.convertStreamToString(connection.getInputStream());
                    Log.i(ConfirmaSenhaTask.class.getSimpleName()+": ", "SUCESSO");
                } else {
                    Log.e(ConfirmaSenhaTask.class.getSimpleName()+": ", connection.getResponseCode()+connection.getResponseMessage());
                }
                // json stays empty for non-200 responses, while the status and error-stream text
                // are stored in either case, so callers must check the status code before reading
                // json.
                retorno.setJson(json);
                // HttpURLConnection keeps the status after the first call, so repeating
                // getResponseCode does not send the request again.
                retorno.setStatusCode(connection.getResponseCode());
                retorno.setMsgErro(Util.getStringFromInputStream(connection.getErrorStream(), "UTF-8"));

            } catch (Throwable e) {
                // Any throwable, including one raised while reading the error stream after the
                // status was stored, overwrites the status with 99 and the generic connection
                // message.
                retorno.setStatusCode(99);
                retorno.setMsgErro("Problemas de conexão com o servidor, tente novamente.");
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            retorno.setStatusCode(99);
            retorno.setMsgErro("Erro de conexão, verifique sua conexão de dados");
        }
        return retorno;
    }

    private Boolean verificarConexao(){
        LojaGovernoHelper tools = new LojaGovernoHelper();
        return tools.verificarConexao(activity);
    }
}
