/*
 * Looks up one FichaServico by scheduling protocol on the Guia web service and returns it to a
 * DocumentoAgendaActivity. onPreExecute shows a blocking progress dialog. doInBackground then
 * calls getJsonFromServer, which records the outcome in endBackgroundStatus, and parses the body
 * with Gson only when that status is OK. onPostExecute closes the dialog, passes the result to
 * onTaskCompleteFS, and shows an error dialog when the status is ERROR.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.DocumentoAgendaActivity;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.TaskStatusEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;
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
 * Task responsavel por get e parse da FichaServico pelo protocolo de agendamento do WS do Guia.
 * O resultado e devolvido em onTaskCompleteFS da DocumentoAgendaActivity.
 */
public class FichaServicoAgendaTask extends AsyncTask<Integer, Void, FichaServico> {

    private final String server_url = Constantes.REST_URL_GUIA + "/PesquisarFichaServicoProtocAgendamento/%s";
    private DocumentoAgendaActivity activity;
    /**
     * This status is written on the background thread by getJsonFromServer or the catch blocks.
     * onPostExecute reads it to decide whether to show the error dialog.
     */
    private TaskStatusEnum endBackgroundStatus;
    protected ProgressDialog progress;
    
    public FichaServicoAgendaTask(final AbstractLifecycleStateActivity activity) {
		super();
		this.progress = new ProgressDialog(activity);
		// Because of this cast, only a DocumentoAgendaActivity can start this task; any other
		// activity fails here with a ClassCastException.
		this.activity = (DocumentoAgendaActivity) activity;
	}

	@Override
    protected FichaServico doInBackground(Integer... params) {
		FichaServico fichaServico = null;
		String json = null;
        try {
        	json = getJsonFromServer(params);
        	// A non-200 reply leaves the status ERROR and json null, so parsing is skipped and
        	// null is returned.
        	if (TaskStatusEnum.OK.equals(this.endBackgroundStatus)) {
        		GsonBuilder gsonb = new GsonBuilder();
        		Gson gson = gsonb.create();
        		fichaServico = gson.fromJson(json, getElementType());
        		// An empty 200 body makes fromJson return null, so this call throws and the
        		// general catch turns it into an error.
        		fichaServico.setJsonFichaServico(json);
        	}
		} catch (IOException e) {
			// Connect and read timeouts, as set in getJsonFromServer, arrive here as IOExceptions.
			endBackgroundStatus = TaskStatusEnum.ERROR;
			endBackgroundStatus.setErro("O Guia de Serviços está demorando para responder! Tente mais tarde.");
		} catch (Exception e) {
			// Other failures, such as a body that does not parse, leave the result null and show
			// an error.
			e.printStackTrace();
			endBackgroundStatus = TaskStatusEnum.ERROR;
			endBackgroundStatus.setErro("Não foi possível obter a resposta do Guia de Serviços! Tente mais tarde.");
		}
    	return fichaServico;
    }

    private String getJsonFromServer(Integer... idServico) throws IOException, AuthenticationException {
    	String responseJson = null;
    	// For example, protocol 123 gives REST_URL_GUIA +
    	// "/PesquisarFichaServicoProtocAgendamento/123".
    	String url = String.format(server_url, idServico[0]);
    	final BasicHttpParams httpParameters = new BasicHttpParams();
		// The request allows 20 s to connect and 25 s of socket silence before a timeout
		// IOException.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 25000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet get = new HttpGet(url);
        HttpResponse response = httpClient.execute(get);

    	// Only exactly 200 counts as success; any other code, even another 2xx, is treated as an
    	// error.
    	if (response.getStatusLine().getStatusCode() == 200) {
    		endBackgroundStatus = TaskStatusEnum.OK;
    		responseJson = EntityUtils.toString(response.getEntity());
    	}
    	else{
    		endBackgroundStatus = TaskStatusEnum.ERROR;
    		// Codes 401, 403 and 409 get fixed messages; any other code uses the server's reason
    		// phrase.
    		switch (response.getStatusLine().getStatusCode()) {
			case 401:
				endBackgroundStatus.setErro("Usuário ou senha incorretos!");
				break;
			case 403:
				endBackgroundStatus.setErro("Forbidden");
				break;
			case 409:
				endBackgroundStatus.setErro("Conflito");
				break;	
			default:
				endBackgroundStatus.setErro(response.getStatusLine().getReasonPhrase());
			}
    	}
		// The value stays null unless the reply was 200.
		return responseJson;
    }

    @Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progress.setMessage("Aguarde");
		this.progress.setIndeterminate(true);
		// The dialog is not cancelable, so the user cannot dismiss it while the request runs.
		this.progress.setCancelable(false);
		this.progress.show();
	}

    @Override
    protected void onPostExecute(FichaServico result) {
    	super.onPostExecute(result);
    	//Verifica se activity já não foi detruída para evitar leak no Dialog
		if(!activity.isFinishingOrFinished() && this.progress.isShowing()){
			this.progress.dismiss();
		}
		// This call is made even when the result is null, and it runs before any error dialog is
		// shown.
		activity.onTaskCompleteFS(result);
		if (TaskStatusEnum.ERROR.equals(this.endBackgroundStatus)){
			Util.gerarMensagem(activity, this.endBackgroundStatus.getErro(), "ERRO", "OK", null).show();
		}
    }

    private Type getElementType() {
        return new TypeToken<FichaServico>(){}.getType();
    }

}
