/*
 * Fetches the city list with a GET to Constantes.URL_CIDADES off the UI thread and hands a
 * CidadeRes to a CidadeDelegate. The constructor shows a non-cancelable progress dialog.
 * doInBackground checks connectivity and calls OuvidoriaHelper.request with null for every
 * argument except the URL and method. It then converts the reply into a list. onPostExecute
 * dismisses the dialog and invokes the callback. Failures of any kind come back as status 99 with
 * a message, not as exceptions.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.ouvidoria.model.Cidade;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.CidadeRes;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Retorno;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.OuvidoriaHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONTokener;

public class CidadeTask extends AsyncTask<Object, Object, CidadeRes> {
    private Activity activity;
    private ProgressDialog progress;
    private OuvidoriaHelper helper;
    private CidadeDelegate callback;

    public CidadeTask(Activity activity, CidadeDelegate callback) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new OuvidoriaHelper();

        // Shown as soon as the task is created, so construct it on the UI thread; only
        // onPostExecute dismisses it.
        progress = new ProgressDialog(this.activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected CidadeRes doInBackground(Object... params) {
        CidadeRes retorno = new CidadeRes();

        //Verifica se o dispositivo se encontra conectado a rede.
        if (!verificarConexao()) {
            // 99 marks a local failure in this task; here no network means no request is sent.
            retorno.setStatusCode(99);
            retorno.setMensagem("Erro de conexão, verifique sua conexão de dados!");
            return retorno;
        }

        //Objeto utilizado para manipulação de JSON.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        try {
            Retorno ret = helper.request(Constantes.URL_CIDADES, "GET", null, null, null, null, null);

            // A null reply from the helper is reported as a server connection problem.
            if (ret == null) {
                retorno.setStatusCode(99);
                retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
                return retorno;
            }

            //Sucesso desta consulta é sinalizado com StatusCode 202.
            if (ret.getStatusCode() == 202) {
                // The body is parsed with org.json first. If it is not a JSON array, the cast
                // throws and the Throwable handler reports status 99. The array is then written
                // back to text for Gson.
                JSONArray json = (JSONArray) new JSONTokener(ret.getStrRetorno()).nextValue();
                Type listType = new TypeToken<List<Cidade>>() {}.getType();
                // Gson fills only the @Expose fields of each Cidade, because of how the instance
                // above was built.
                retorno.setCidade(gson.fromJson(json.toString(), listType));
                retorno.setStatusCode(ret.getStatusCode());
            } else {
                retorno.setStatusCode(ret.getStatusCode());
                retorno.setMensagem(ret.getMensagem());
            }
        } catch (Throwable e) {
            // Catches parse and cast errors as well as request failures, all ending as status 99.
            retorno.setStatusCode(99);
            retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
        }
        return retorno;
    }

    @Override
    protected void onPostExecute(CidadeRes retorno) {
        try {
            // Uses Activity.isFinishing here; the dialog is left alone while the activity is
            // finishing, but the callback still runs.
            if (!activity.isFinishing()) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
            callback.onTaskComplete(retorno);
        } catch (IllegalArgumentException ex) {
            // Exceptions from dismiss or from the callback end here and are not rethrown.
            if (retorno == null) {
                retorno = new CidadeRes();
            }
            retorno.setStatusCode(99);
            retorno.setMensagem("Problemas de conexão com o servidor, verifique sua conexão.");
        } catch (Exception ex) {
            if (retorno == null) {
                retorno = new CidadeRes();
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
