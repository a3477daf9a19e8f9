/*
 * Loads the list of Local entries with a GET to the /Local endpoint and returns it in a
 * RetornoLocal to a LocalDelegate. The constructor shows a non-cancelable progress dialog.
 * doInBackground checks connectivity, calls OuvidoriaHelper.request and parses a 200 reply with
 * Gson. onPostExecute dismisses the dialog while the activity is alive and then invokes the
 * delegate. The task takes no parameters. No connection, a null reply or any thrown error is
 * reported as status 99 with a message.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Local;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Retorno;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoLocal;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.OuvidoriaHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LocalTask extends AsyncTask<Object, Object, RetornoLocal> {
    /**
     * Typed as AbstractLifecycleStateActivity so onPostExecute can call isFinishingOrFinished. It
     * also provides the context for the dialog and the connectivity check.
     */
    private AbstractLifecycleStateActivity activity;
    private ProgressDialog progress;
    private OuvidoriaHelper helper;
    private LocalDelegate callback;

    public LocalTask(AbstractLifecycleStateActivity activity, LocalDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new OuvidoriaHelper();

        // The dialog is shown at construction, so the task must be built on the UI thread; only
        // onPostExecute dismisses it.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected RetornoLocal doInBackground(Object... params) {
        RetornoLocal retorno = new RetornoLocal();

        //Verifica se o dispositivo se encontra conectado a rede.
        if (!verificarConexao()) {
            // 99 marks a local failure; no request is attempted without a network.
            retorno.setStatusCode(99);
            retorno.setMensagem("Erro de conexão, verifique sua conexão de dados!");
            return retorno;
        }

        try {
            // params is not read, so execute can be called with no arguments.
            Retorno ret = helper.request(Constantes.URL_OUVIDORIA + "/Local", "GET", "API_USER", "API_PASSWORD", null, null, null);

            // A null reply goes to the else branch and is reported as a connection problem.
            if (ret != null) {
                if (ret.getStatusCode() == 200) {
                    //Objeto utilizado para manipulação de JSON.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    // The body must be a JSON array; Gson fills only the @Expose fields of each
                    // Local, and any other shape throws into the Throwable handler.
                    Type listType = new TypeToken<List<Local>>() {}.getType();
                    retorno.setListLocal(gson.<List<Local>>fromJson(ret.getStrRetorno(), listType));
                    retorno.setStatusCode(ret.getStatusCode());
                } else {
                    // Any status other than 200 returns the helper's code and message with no
                    // list.
                    retorno.setStatusCode(ret.getStatusCode());
                    retorno.setMensagem(ret.getMensagem());
                }
            } else {
                retorno.setStatusCode(99);
                retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
                return retorno;
            }

        } catch (Throwable e) {
            retorno.setStatusCode(99);
            retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
        }
        return retorno;
    }

    @Override
    protected void onPostExecute(RetornoLocal retorno) {
        try {
            // The dialog is handled only while the activity is alive; the delegate is called
            // regardless.
            if(!activity.isFinishingOrFinished()){
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
            callback.onTaskComplete(retorno);
        } catch (IllegalArgumentException ex) {
            // Exceptions from dismiss or from the callback stop here and are not rethrown.
            if (retorno == null) {
                retorno = new RetornoLocal();
            }
            retorno.setStatusCode(99);
            retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
        } catch (Exception ex) {
            if (retorno == null) {
                retorno = new RetornoLocal();
            }
            retorno.setStatusCode(99);
            retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
        } finally {
            // Evita que a propriedade ProgressDialog mantenha todas as referências
            // para esta Activity
            progress = null;
        }
    }

    /**
     * Faz a verificação, se o dispositivo esta conectado a rede.
     *
     * @return Retorna "TRUE" se houver conexão.
     */
    private Boolean verificarConexao() {
        // Called from doInBackground, so the check runs on the worker thread.
        return helper.verificarConexao(activity);
    }
}
