/*
 * Looks up one FichaServico by service id on the Guia web service. It returns the ficha to either
 * a FichaServicoGuiaActivity or a DocumentoAgendaActivity. onPreExecute shows a blocking dialog,
 * and doInBackground calls getJsonFromServer, which sets the status that gates Gson parsing.
 * onPostExecute closes the dialog, sends a non-null result to the activity's onTaskCompleteFS, and
 * shows an error dialog when the status is ERROR.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.DocumentoAgendaActivity;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.TaskStatusEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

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
 * Task responsavel por get e parse da FichaServico do WS do Guia. Caso haja sucesso devolve a ficha em
 * onTaskCompleteFS da FichaServicoGuiaActivity ou da DocumentoAgendaActivity.
 */
public class FichaServicoTask extends AsyncTask<Integer, Void, FichaServico> {

    private final String server_url = Constantes.REST_URL_GUIA + "/PesquisarFichaServico/%s";
    /**
     * The activity is kept as the base type; onPostExecute chooses the callback by its runtime
     * class.
     */
    private AbstractLifecycleStateActivity activity;
    /**
     * Written on the background thread and read in onPostExecute; it is also exposed through the
     * public getter and setter.
     */
    private TaskStatusEnum endBackgroundStatus;
    private ProgressDialog progress;
    
    public FichaServicoTask(final AbstractLifecycleStateActivity activity) {
		super();
		this.progress = new ProgressDialog(activity);
		this.activity = activity;
	}

	@Override
    protected FichaServico doInBackground(Integer... params) {
		FichaServico fichaServico = null;
		String json = null;
        try {
        	json = getJsonFromServer(params);
        	// A non-200 reply leaves json null and the status ERROR, so parsing is skipped.
        	if (TaskStatusEnum.OK.equals(this.getEndBackgroundStatus())) {
        		GsonBuilder gsonb = new GsonBuilder();
        		Gson gson = gsonb.create();
        		fichaServico = gson.fromJson(json, getElementType());
        		// Keeps the raw JSON on the ficha; an empty 200 body gives a null ficha, so this
        		// throws into the general catch.
        		fichaServico.setJsonFichaServico(json);
        	}
		} catch (IOException e) {
			// Timeouts from the 20 s connect and 25 s read limits land here as IOExceptions.
			this.setEndBackgroundStatus(TaskStatusEnum.ERROR);
			this.getEndBackgroundStatus().setErro("O Guia de Serviços está demorando para responder! Tente mais tarde.");
		} catch (Exception e) {
			// Other failures, such as a body that does not parse, leave the result null and show
			// an error dialog.
			e.printStackTrace();
			this.setEndBackgroundStatus(TaskStatusEnum.ERROR);
			this.getEndBackgroundStatus().setErro("Não foi possível obter a resposta do Guia de Serviços! Tente mais tarde.");
		}
    	return fichaServico;
    }

    private String getJsonFromServer(Integer... idServico) throws IOException, AuthenticationException {
    	String responseJson = null;
    	// Only the first parameter is used, so id 42 gives ".../PesquisarFichaServico/42".
    	String url = String.format(server_url, idServico[0]);
    	final BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 25000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet get = new HttpGet(url);
        HttpResponse response = httpClient.execute(get);

    	// Only exactly 200 is treated as success.
    	if (response.getStatusLine().getStatusCode() == 200) {
    		this.setEndBackgroundStatus(TaskStatusEnum.OK);
    		responseJson = EntityUtils.toString(response.getEntity());
    	}
    	else{
    		this.setEndBackgroundStatus(TaskStatusEnum.ERROR);
    		// Codes 401, 403 and 409 get fixed messages; other codes use the reason phrase.
    		switch (response.getStatusLine().getStatusCode()) {
			case 401:
				this.getEndBackgroundStatus().setErro("Usuário ou senha incorretos!");
				break;
			case 403:
				this.getEndBackgroundStatus().setErro("Forbidden");
				break;
			case 409:
				this.getEndBackgroundStatus().setErro("Conflito");
				break;	
			default:
				this.getEndBackgroundStatus().setErro(response.getStatusLine().getReasonPhrase());
			}
    	}
		return responseJson;
    }

    public TaskStatusEnum getEndBackgroundStatus() {
		return endBackgroundStatus;
	}

	public void setEndBackgroundStatus(TaskStatusEnum endBackgroundStatus) {
		this.endBackgroundStatus = endBackgroundStatus;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progress.setMessage("Aguarde");
		this.progress.setIndeterminate(true);
		// The dialog cannot be cancelled, so it stays up until onPostExecute.
		this.progress.setCancelable(false);
		this.progress.show();
	}

    @Override
    protected void onPostExecute(FichaServico result) {
    	super.onPostExecute(result);
    	//Verifica se activity já não foi detruída para evitar leak no Dialog
		if(!this.activity.isFinishingOrFinished() && this.progress.isShowing()){
			this.progress.dismiss();
		}
		// A null result, from an error or empty body, is not delivered; the user sees only the
		// error dialog.
		if(result != null){
			// Any activity that is not a FichaServicoGuiaActivity is cast to
			// DocumentoAgendaActivity, so other types throw ClassCastException here.
			if(activity instanceof FichaServicoGuiaActivity)
				((FichaServicoGuiaActivity) 
					this.activity).onTaskCompleteFS(result);
			else
				((DocumentoAgendaActivity)this.activity).onTaskCompleteFS(result);
		}
		if (TaskStatusEnum.ERROR.equals(this.getEndBackgroundStatus())){
			Util.gerarMensagem(this.activity, this.getEndBackgroundStatus().getErro(), "ERRO", "OK", null).show();
		}
    }

    private Type getElementType() {
        // The TypeToken gives Gson the single FichaServico type.
        return new TypeToken<FichaServico>(){}.getType();
    }

}
