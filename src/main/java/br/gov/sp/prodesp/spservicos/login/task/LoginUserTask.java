/*
 * Logs a user in with the OAuth password grant. A form-encoded POST of the credentials returns a
 * JSON body whose access_token is kept in a Retorno and handed to the supplied callback on the UI
 * thread. A progress dialog, created only while the activity is still active, covers the request.
 * validarToken is a separate static helper that checks a token's RS256 signature against a remote
 * key set and returns its claims as JSON text.
 */
package br.gov.sp.prodesp.spservicos.login.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.Util;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.jwk.source.RemoteJWKSet;
import com.nimbusds.jose.proc.BadJOSEException;
import com.nimbusds.jose.proc.JWSKeySelector;
import com.nimbusds.jose.proc.JWSVerificationKeySelector;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.proc.ConfigurableJWTProcessor;
import com.nimbusds.jwt.proc.DefaultJWTProcessor;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginUserTask extends AsyncTask<Void, Void, Retorno> {

    private final String mEmail;
    private final String mPassword;
    private final LoginUserDelegate callback;
    private ProgressDialog progress;
    /**
     * Used for both the connect and the read timeout, in milliseconds (10 seconds).
     */
    private static int LOGIN_TIMEOUT_CONNECT = 10000;

    private final AbstractLifecycleStateActivity activity;

    public LoginUserTask(AbstractLifecycleStateActivity activity, String email, String password, LoginUserDelegate callback) {
        this.activity = activity;
        this.mEmail = email;
        this.mPassword = password;
        // Unlike the other tasks in this package, the callback is passed in rather than cast from
        // the activity.
        this.callback = callback;

        // When the activity is already finishing no dialog is created and progress stays null,
        // which onPostExecute tolerates.
        if (!activity.isFinishingOrFinished()) {
            progress = new ProgressDialog(activity);
            progress.setMessage("Aguarde, efetuando o login!");
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }
    }

    @Override
    protected Retorno doInBackground(Void... params) {
        try {
            // The request waits one second first; if the sleep is interrupted, the interruption is
            // logged and the login still proceeds.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Log.e(LoginUserTask.class.getSimpleName(), "doInBackground",  e);
        }

        String url = Constantes.URL_AUTH_TOKEN;
        // Only the e-mail and password are encoded; the remaining parameters are fixed text,
        // including a space-separated scope list.
        String body = "username="+ encodeParam(mEmail) +"&password="+ encodeParam(mPassword) +"&grant_type=password&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&scope=Car.Search Evento.Enviar AgendaSP.Search AgendaSP.Upsert openid offline_access profile";
        return executePost(url, body);
    }

    // Form-encodes a value so characters such as '&' or '+' don't break the request body
    private static String encodeParam(String value) {
        try {
            // URLEncoder turns spaces into '+' and reserved characters into %XX, so "a b&c"
            // becomes "a+b%26c"; a null value is sent as the text "null" because of
            // String.valueOf.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Override
    protected void onPostExecute(Retorno retorno) {
        // The dialog is cleared before the callback, and unlike the other tasks a throwable from
        // the callback is not caught here.
        if (!activity.isFinishingOrFinished() && progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
        callback.onTaskCompleteLogin(retorno);
    }

    private Retorno executePost(String targetURL, String body) {
        Retorno retorno = new Retorno();
        if(verificarConexao()) {
            HttpURLConnection connection = null;
            try {
                //Create connection
                URL url = new URL(targetURL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(LOGIN_TIMEOUT_CONNECT);
                connection.setReadTimeout(LOGIN_TIMEOUT_CONNECT);

                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The length counts bytes in the platform default charset while writeBytes sends
                // the low byte of each char; the two agree because the encoded body is plain
                // ASCII.
                connection.setRequestProperty("Content-Length", Integer.toString(body.getBytes().length));

                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                //Send request
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(body);
                wr.flush();
                wr.close();

                //testa se foi possivel obter o token
                if (connection.getResponseCode() == 200) {
                    // A body that is not a JSON object fails the cast, and a missing access_token
                    // makes getString throw; both land in the catch and become status 99.
                    String json = LojaGovernoHelper.convertStreamToString(connection.getInputStream());

                    //Cria um objeto JSONObject para poder manipular os dados
                    JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
                    //Recupera o dado da chave token
                    String token = jsonObject.getString("access_token");
                    retorno.setStatusCode(200);
                    // On success json holds only the token string, not the full response.
                    retorno.setJson(token);
                }
                else {
                    retorno.setStatusCode(connection.getResponseCode());
                    // A non-200 response keeps the server's status code and its error-stream text,
                    // so callers can tell a rejected login from the local-failure status 99.
                    retorno.setMsgErro(Util.getStringFromInputStream(connection.getErrorStream(), "UTF-8"));
                    Log.e(LoginUserTask.class.getSimpleName()+": ", connection.getResponseCode()+ connection.getResponseMessage());
                }
            } catch (Throwable e) {
                // Status 99 is the local-failure code shared with the no-connectivity branch
                // below; both use a fixed message.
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

    /**
     * Verifies the token's RS256 signature against the published key set and returns its claims as
     * JSON text, or null when the token fails verification.
     */
    public static String validarToken(String token) {
        ConfigurableJWTProcessor jwtProcessor = new DefaultJWTProcessor<>();

        //Create a new JWK source set from the URL
        RemoteJWKSet keySource;
        try {
            // RemoteJWKSet retrieves the signing keys from this URL when they are needed to check
            // a signature.
            keySource = new RemoteJWKSet<>(new URL(Constantes.URL_AUTH_JWKS));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            keySource = null;
        }

        //Create the expected JWS algorithm
        JWSAlgorithm expectedJWSAlg = JWSAlgorithm.RS256;

        //Create the JWS key selector
        JWSKeySelector keySelector = new JWSVerificationKeySelector(expectedJWSAlg,keySource);

        //Set the JWS key selector for the JWS processor
        jwtProcessor.setJWSKeySelector(keySelector);

        JWTClaimsSet claimsSet = null;
        try {
            // A null security context is passed; processing parses the token, selects an RS256 key
            // from the remote set and checks the signature and the processor's default claim
            // rules, throwing on any failure.
            claimsSet = jwtProcessor.process(token, null);
        } catch (ParseException e) {
            // Each failure type is only logged with its message; none is rethrown to the caller.
            Log.e(ParseException.class.getSimpleName(), e.getMessage());
        } catch (BadJOSEException e) {
            Log.e(BadJOSEException.class.getSimpleName(), e.getMessage());
        } catch (JOSEException e) {
            Log.e(JOSEException.class.getSimpleName(), e.getMessage());
        }

        // If processing failed, claimsSet is still null: the token is invalid and null is returned.
        if (claimsSet == null) {
            return null;
        }
        System.out.println(claimsSet.toJSONObject());

        return claimsSet.toJSONObject().toString();
    }
}
