/*
 * Looks up the status of one manifestation by protocol with a GET and returns a single Historico
 * inside a RetornoHistoricoDetalhe to a HistoricoDetalheDelegate. The constructor puts up a
 * non-cancelable progress dialog. doInBackground checks connectivity, builds the URL from
 * params[0], calls OuvidoriaHelper.request and parses a 200 reply with Gson. onPostExecute
 * dismisses the dialog if the activity is still alive and then calls the delegate. No connection,
 * a null reply and any thrown error all become status 99 with a message.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Historico;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Retorno;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoHistoricoDetalhe;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.OuvidoriaHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class HistoricoDetalheTask extends AsyncTask<Object, Object, RetornoHistoricoDetalhe> {
    /**
     * Typed as AbstractLifecycleStateActivity so onPostExecute can ask isFinishingOrFinished. It
     * is also the context for the dialog and for the connectivity check.
     */
    private AbstractLifecycleStateActivity activity;
    private ProgressDialog progress;
    private OuvidoriaHelper helper;
    private HistoricoDetalheDelegate callback;

    public HistoricoDetalheTask(AbstractLifecycleStateActivity activity, HistoricoDetalheDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new OuvidoriaHelper();

        // The dialog appears as soon as the task is created, so the task must be built on the UI
        // thread; only onPostExecute dismisses it.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected RetornoHistoricoDetalhe doInBackground(Object... params) {
        RetornoHistoricoDetalhe retorno = new RetornoHistoricoDetalhe();

        //Verifica se o dispositivo se encontra conectado a rede.
        if (!verificarConexao()) {
            // 99 marks a local failure in this task; here nothing is requested.
            retorno.setStatusCode(99);
            retorno.setMensagem("Erro de conexão, verifique sua conexão de dados!");
            return retorno;
        }

        try {
            // params[0] is appended by string concatenation, so protocol 12345 gives
            // .../manifestacao/situacao/protocolo/12345; a call with no arguments throws and
            // becomes status 99.
            String url = Constantes.URL_OUVIDORIA + "/manifestacao/situacao/protocolo/" + params[0];

            Retorno ret = helper.request(url, "GET", "API_USER", "API_PASSWORD", null, null, null);

            // Only a non-null reply is inspected; a null one goes to the else below and is
            // reported as a connection problem.
            if (ret != null) {
                if (ret.getStatusCode() == 200) {
                    //Objeto utilizado para manipulação de JSON.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    // The body is a single object, not a list.
                    Type historicoType = new TypeToken<Historico>() {}.getType();
                    // Gson reads only the @Expose fields of Historico; a body that cannot be read
                    // as one object throws into the Throwable handler.
                    retorno.setHistorico(gson.fromJson(ret.getStrRetorno(), historicoType));
                    retorno.setStatusCode(ret.getStatusCode());
                } else {
                    // Any status other than 200 keeps the helper's code and message for the
                    // caller.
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
    protected void onPostExecute(RetornoHistoricoDetalhe retorno) {
        try {
            // The dialog is touched only while the activity is alive, but the delegate is called
            // even when it is finishing.
            if(!activity.isFinishingOrFinished()){
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
            callback.onTaskComplete(retorno);
        } catch (IllegalArgumentException ex) {
            // Exceptions from dismiss or from the callback stop here and are not rethrown.
            if (retorno == null) {
                retorno = new RetornoHistoricoDetalhe();
            }
            retorno.setStatusCode(99);
            retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
        } catch (Exception ex) {
            if (retorno == null) {
                retorno = new RetornoHistoricoDetalhe();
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
