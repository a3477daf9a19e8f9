/*
 * Posts a device login record as JSON to the push server's registerdevice endpoint while a
 * blocking progress dialog is shown. Unlike the other tasks, it hands back the record itself
 * rather than null. The record has codErro 0 on a 202 response and 99 otherwise, and failures add
 * a message that tells a missing connection apart from a failed request. The listener receives the
 * record on the UI thread after the dialog closes.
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

public class LoginDeviceTask extends AsyncTask<Object, Object, LoginDevice> {

    private ProgressDialog progress;
    private LojaGovernoHelper helper;
    private AbstractLifecycleStateActivity activity;

    private AsyncTaskListenerLoginDevice callback;

    /**
     * The dialog is shown from the constructor, so the task must be created on the UI thread.
     */
    public LoginDeviceTask(AbstractLifecycleStateActivity activity, AsyncTaskListenerLoginDevice callback) {
        this.callback = callback;
        this.activity = activity;
        this.helper = new LojaGovernoHelper();

        this.progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde, logando dispositivo!");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    /* Faz a requisição HTTP em background. */
    @Override
    protected LoginDevice doInBackground(Object... params) {
        LoginDevice obj = null;

        // Cria do objeto que mapeara o Json para objeto
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        /* Caso tenha conexão é feita a requisição; em qualquer caso o
         * objeto é retornado com o código de erro preenchido. */
        obj = (LoginDevice) params[0];

        // Serialization and the debug log happen before the connection check, so they run even
        // when offline.
        String json = gson.toJson(obj);
        Log.d("debug", "JSON Enviado : " + json);

        if (verificarConexao()) {
            try {
                //Endpoint base para utilização cliente
                String registerURL = Constantes.URL_PUSH_NOTIFICATIONS + "registerdevice";
                String usuario = "YOUR_USERNAME";
                String senha = "YOUR_PASSWORD";

                Retorno retorno = helper.request(registerURL, "POST", usuario, senha, json);

                // The server accepts a registration with 202, as LoginDeviceWorker expects.
                if (retorno.getStatusCode() == 202) {
                    obj.setCodErro(0);
                    Log.d("debug", "Resposta: " + retorno.getResponse());
                    return obj;
                } else {
                    // A non-202 status sets only codErro. mensagem keeps whatever value the caller
                    // put in the record.
                    obj.setCodErro(99);
                    return obj;
                }
            } catch (SocketException e) {
                // All three exception paths set the same code and message, so the caller cannot
                // tell a socket error from other failures.
                obj.setCodErro(99);
                obj.setMensagem("Problemas de conexão com o servidor, tente novamente.");
                return obj;
            } catch (IOException e) {
                obj.setCodErro(99);
                obj.setMensagem("Problemas de conexão com o servidor, tente novamente.");
                return obj;
            } catch (Exception e) {
                obj.setCodErro(99);
                obj.setMensagem("Problemas de conexão com o servidor, tente novamente.");
                return obj;
            }
        } else {
            obj.setCodErro(99);
            obj.setMensagem("Erro de conexão, verifique sua conexão de dados");
            return obj;
        }
    }

    /* Fecha a progress e repassa o resultado ao callback. */
    @Override
    protected void onPostExecute(LoginDevice obj) {
        try {
            // Dismissing is skipped when the activity is finishing or finished, since its window
            // may already be gone. The listener is still called.
            if (!activity.isFinishingOrFinished() && progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            callback.onTaskCompleteLoginDevice(obj);
        } catch (Throwable t) {
            // Catching Throwable, not just Exception, means errors raised by the listener are
            // logged here instead of propagating from onPostExecute.
            Log.e("LoginDeviceTask", "", t);
        } finally {
            progress = null;
        }
    }

    /* Verifica se o Android tem conexao com internet */
    private Boolean verificarConexao() {
        // The activity serves as the Context for the connectivity check.
        return new LojaGovernoHelper().verificarConexao(activity);
    }

}
