package br.gov.sp.prodesp.spservicos.guia.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.TaskStatusEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Classe para get e parse default de json do WS do guia, ou seja, para os endpoints que devolvam arvores, comunicados, etc. 
 * Deve ser herdada e chamada utilizando os generics especificando o tipo do parametro que o METODO GET usa e o tipo de retorno 
 * (ex: String, ArrayList<Arvore>) e a task deve retornar o onTaskComplete para a activity que realiza o call.
 */
public abstract class JsonGetAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    /**
     * True when the caller supplied the dialog; the caller then owns showing and dismissing it.
     */
    private boolean progressIsCreated = false;

    private ProgressDialog progress;

    private TaskStatusEnum endBackgroundStatus;

    private AbstractLifecycleStateActivity ctx;

    private AsyncTaskListener<Result> callback;

    public JsonGetAsyncTask(final AbstractLifecycleStateActivity ctx) {
        this.progress = new ProgressDialog(ctx);
        this.ctx = ctx;
        // init the callback
        this.callback = (AsyncTaskListener<Result>) ctx;
    }

    public JsonGetAsyncTask(final AbstractLifecycleStateActivity ctx, final ProgressDialog progress) {
        this.progress = progress;
        this.ctx = ctx;
        // init the callback
        this.callback = (AsyncTaskListener<Result>) ctx;
        progressIsCreated = true;
    }

    /**
     * Subclasses define a fallback result for errors. doInBackground never calls it and returns
     * null on failure.
     */
    protected abstract Result onErrorReturn();

    /**
     * Builds the request URL from the execute arguments; the number of parameters needed depends
     * on the subclass.
     */
    protected abstract String getFormatedURL(final Params... params);

    /**
     * Gives the full generic type so Gson can deserialize collections with the right element type.
     */
    protected abstract Type getElementType();

    @Override
    protected Result doInBackground(Params... params) {
        Result result = null;
        try {
            String json = getJsonFromServer(params);
            // The result is deserialized only for a 200 response; a null or empty body makes Gson
            // return null.
            if (TaskStatusEnum.OK.equals(this.endBackgroundStatus)) {
                // Gson object creation
                GsonBuilder gsonb = new GsonBuilder();
                Gson gson = gsonb.create();
                result = gson.fromJson(json, getElementType());
            }
        } catch (IOException e) {
            // ERROR is an enum singleton, so this message is shared by every concurrent task.
            this.endBackgroundStatus = TaskStatusEnum.ERROR;
            this.endBackgroundStatus.setErro("O Guia de Serviços está demorando para responder! Tente mais tarde.");
        } catch (Exception e) {
            // Parse and other runtime failures give the listener null and an error dialog.
            e.printStackTrace();
            this.endBackgroundStatus = TaskStatusEnum.ERROR;
            this.endBackgroundStatus.setErro("Não foi possível obter a resposta do Guia de Serviços! Tente mais tarde.");
        }
        return result;
    }

    /**
     * Metodo responsavel pela execucao do rest call e tratamento das propriedades no objeto de resposta
     *
     * @throws java.io.IOException
     * @throws org.apache.http.auth.AuthenticationException
     */
    private String getJsonFromServer(final Params... params) throws IOException, AuthenticationException {
        String responseJson = null;
        // invoca o metodo que monta a url
        String url = getFormatedURL(params);
        HttpClient httpClient = new DefaultHttpClient(
                getHttpParams());
        HttpGet get = new HttpGet(url);

        HttpResponse response = httpClient.execute(get);
        if (response.getStatusLine().getStatusCode() == 200) {
            this.endBackgroundStatus = TaskStatusEnum.OK;
            responseJson = EntityUtils.toString(response.getEntity());
        } else {
            this.endBackgroundStatus = TaskStatusEnum.ERROR;
            switch (response.getStatusLine().getStatusCode()) {
                case 401:
                    this.endBackgroundStatus.setErro("Usuário ou senha incorretos!");
                    break;
                case 403:
                    this.endBackgroundStatus.setErro("Forbidden");
                    break;
                case 409:
                    this.endBackgroundStatus.setErro("Conflito");
                    break;
                default:
                    this.endBackgroundStatus.setErro(response.getStatusLine().getReasonPhrase());
            }
            // The body of a failed response is consumed so the connection is released.
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
        }

        return responseJson;
    }

    private BasicHttpParams getHttpParams() {
        //Connection timeout
        final BasicHttpParams httpParams = new BasicHttpParams();
        // Both values are in milliseconds; when a timeout expires, an IOException is raised and
        // handled as the slow-server message.
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000); //20s
        //Response timeout
        HttpConnectionParams.setSoTimeout(httpParams, 25000); //25s
        return httpParams;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog supplied by the caller is assumed to be shown by the caller already.
        if(!this.progressIsCreated){
            this.progress.setMessage("Aguarde");
            this.progress.setIndeterminate(true);
            this.progress.setCancelable(false);
            this.progress.show();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        //Verifica se activity já não foi detruída para evitar leak no Dialog
        if (!this.ctx.isFinishingOrFinished() && this.progress.isShowing() && !this.progressIsCreated) {
            this.progress.dismiss();
        }
        // chama o delegate
        this.callback.onTaskComplete(result);

        if (TaskStatusEnum.ERROR.equals(this.endBackgroundStatus)) {
            Util.gerarMensagem(this.ctx, this.endBackgroundStatus.getErro(), "ERRO", "OK", null).show();
        }
    }
}
