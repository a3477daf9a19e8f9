/*
 * Sends one object as a JSON POST to the /Manifestacao endpoint off the UI thread and reports the
 * outcome to a CadastroManifestacaoDelegate. The constructor shows a non-cancelable progress
 * dialog right away. doInBackground checks connectivity, serializes params[0] and calls
 * OuvidoriaHelper.request. onPostExecute then hides the dialog and passes the
 * RetornoCadastroManifestacao to the callback. No connection, a null reply and any thrown error
 * all come back as status 99 with a message, so onPostExecute never gets a null result.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.app.ActivityI;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Retorno;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoCadastroManifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.OuvidoriaHelper;

import com.google.gson.GsonBuilder;

public class CadastroManifestacaoTask extends AsyncTask<Object, Object, RetornoCadastroManifestacao> {
    private Activity activity;
    /**
     * Same object as activity, held under the ActivityI type so onPostExecute can call
     * isFinishingOrFinished on it.
     */
    private ActivityI activityI;
    private ProgressDialog progress;
    private OuvidoriaHelper helper;
    private CadastroManifestacaoDelegate callback;

    /**
     * The bound requires an Activity that also implements ActivityI.
     */
    public <T extends Activity & ActivityI> CadastroManifestacaoTask(T activity, CadastroManifestacaoDelegate callback) {
        this.activity = activity;
        this.activityI = activity;
        this.callback = callback;
        this.helper = new OuvidoriaHelper();

        // The dialog appears as soon as the task is created, so the task must be built on the UI
        // thread. Only onPostExecute dismisses the dialog.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected RetornoCadastroManifestacao doInBackground(Object... params) {
        RetornoCadastroManifestacao retorno = new RetornoCadastroManifestacao();

        //Verifica se o dispositivo se encontra conectado a rede.
        if (!verificarConexao()) {
            // 99 is this task's marker for a local failure; here no request is built at all.
            retorno.setStatusCode(99);
            retorno.setMensagem("Erro de conexão, verifique sua conexão de dados!");
            return retorno;
        }

        // Only params[0] is serialized, and only its @Expose-annotated fields; calling execute
        // with no arguments throws inside this try and ends as status 99.
        try {
            //Preenchimento do parâmetro do método com JSON.
            String httpBody = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(params[0]);

            Retorno ret = helper.request(Constantes.URL_OUVIDORIA + "/Manifestacao", "POST", "API_USER", "API_PASSWORD", null, null, httpBody);

            // A null reply from the helper is treated like a connection failure.
            if (ret == null) {
                retorno.setStatusCode(99);
                retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
                return retorno;
            }

            // On 200 the body is taken as the protocol with every double quote stripped, so a body
            // of "4711" with its quotes becomes 4711; no message is set on success.
            if (ret.getStatusCode() == 200) {
                //Remove todas as aspas do valor de resposta.
                retorno.setProtocolo(ret.getStrRetorno().replaceAll("\"",""));
                retorno.setStatusCode(ret.getStatusCode());
            } else {
                // Any other status is passed through with the helper's message.
                retorno.setStatusCode(ret.getStatusCode());
                retorno.setMensagem(ret.getMensagem());
            }
        } catch (Throwable e) {
            retorno.setStatusCode(99);
            retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
        }
        return retorno;
    }

    @Override
    protected void onPostExecute(RetornoCadastroManifestacao retorno) {
        try {
            // The dialog is dismissed only while the activity is alive, but the callback below
            // runs either way, so the delegate must cope with a finishing activity.
            if(!activityI.isFinishingOrFinished()){
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
            callback.onTaskComplete(retorno);
        } catch (IllegalArgumentException ex) {
            // Exceptions from dismiss or from the callback stop here and are not rethrown.
            if (retorno == null) {
                retorno = new RetornoCadastroManifestacao();
            }
            retorno.setStatusCode(99);
            retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
        } catch (Exception ex) {
            if (retorno == null) {
                retorno = new RetornoCadastroManifestacao();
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
