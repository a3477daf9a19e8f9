/*
 * Runs the type lookup off the main thread. The constructor shows a blocking progress dialog;
 * doInBackground checks the network, calls the service and parses the JSON; onPostExecute closes
 * the dialog and hands the result to the delegate. Every outcome comes back as a
 * RetornoTipoManifestacao whose status is either the HTTP code or 99, which is used for no
 * network, no response and any thrown error. The constructor shows a dialog, so the task has to be
 * created on the main thread.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.TipoManifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Retorno;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoTipoManifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.OuvidoriaHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Busca os tipos de manifestacao e os entrega ao delegate; o status 99 indica falha de conexao.
 */
public class TipoManifestacaoTask extends AsyncTask<Object, Object, RetornoTipoManifestacao> {
    private AbstractLifecycleStateActivity activity;
    private ProgressDialog progress;
    private OuvidoriaHelper helper;
    private TipoManifestacaoDelegate callback;

    public TipoManifestacaoTask(AbstractLifecycleStateActivity activity, TipoManifestacaoDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new OuvidoriaHelper();

        // The dialog cannot be cancelled, so the user cannot dismiss it while the request runs; it
        // stays up until onPostExecute.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected RetornoTipoManifestacao doInBackground(Object... params) {
        RetornoTipoManifestacao retorno = new RetornoTipoManifestacao();

        //Verifica se o dispositivo se encontra conectado a rede.
        if (!verificarConexao()) {
            // Returns early without touching the network.
            retorno.setStatusCode(99);
            retorno.setMensagem("Erro de conexão, verifique sua conexão de dados!");
            return retorno;
        }

        try {
            Retorno ret = helper.request(Constantes.URL_OUVIDORIA + "/TipoManifestacao", "GET", "API_USER", "API_PASSWORD", null, null, null);

            if (ret != null) {
                // Only a 200 response is parsed. Any other code is passed through together with
                // the helper's message.
                if (ret.getStatusCode() == 200) {
                    //Objeto utilizado para manipulação de JSON.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    // The TypeToken keeps the generic List type that plain class literals lose, so
                    // Gson can build a typed list.
                    Type listType = new TypeToken<List<TipoManifestacao>>() {}.getType();
                    retorno.setListTipoManifestacao(gson.<List<TipoManifestacao>>fromJson(ret.getStrRetorno(), listType));
                    // On success the message is left unset, so callers tell the outcome apart by
                    // status alone.
                    retorno.setStatusCode(ret.getStatusCode());
                } else {
                    retorno.setStatusCode(ret.getStatusCode());
                    retorno.setMensagem(ret.getMensagem());
                }
            } else {
                retorno.setStatusCode(99);
                retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
                return retorno;
            }

        } catch (Throwable e) {
            // Catching Throwable turns network and parsing errors alike into status 99 instead of
            // ending the task with an exception.
            retorno.setStatusCode(99);
            retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
        }
        return retorno;
    }

    @Override
    protected void onPostExecute(RetornoTipoManifestacao retorno) {
        try {
            // The dialog is dismissed only while the activity is still alive, because dismissing a
            // dialog whose window is gone can throw.
            if(!activity.isFinishingOrFinished()){
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
            // The delegate is called whether or not the activity is finishing, so it has to handle
            // that case itself.
            callback.onTaskComplete(retorno);
        } catch (IllegalArgumentException ex) {
            if (retorno == null) {
                retorno = new RetornoTipoManifestacao();
            }
            retorno.setStatusCode(99);
            retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
        } catch (Exception ex) {
            if (retorno == null) {
                retorno = new RetornoTipoManifestacao();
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
        // Delegates the check to OuvidoriaHelper and passes the activity as the context.
        return helper.verificarConexao(activity);
    }
}
