/*
 * Loads one mobile service-post record on a background thread and hands it to a PostoActivity.
 * onPreExecute shows a blocking progress dialog, doInBackground calls getJsonFromServer and then
 * parses the JSON body into a PostoMovel with Gson, and onPostExecute closes the dialog and passes
 * the result on. The endBackgroundStatus field carries the outcome from the worker thread to
 * onPostExecute. It is OK only after an HTTP 200 that parsed, and ERROR with a message otherwise.
 * The task must be executed with two integer arguments.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.TaskStatusEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.activity.PostoActivity;
import br.gov.sp.prodesp.spservicos.guia.model.PostoMovel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PostoMovelTask extends AsyncTask<Integer, Void, PostoMovel> {
	private PostoActivity activity;
	/**
	 * The two %s slots are filled from params[0] and params[1] in getJsonFromServer.
	 */
	private final String server_url = Constantes.REST_URL_GUIA + "/PesquisarInformacoesRoteiroPostoMovel/%s/%s";
	protected ProgressDialog progress;
	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground has finished.
	 */
	private TaskStatusEnum endBackgroundStatus;
	public PostoMovelTask(AbstractLifecycleStateActivity activity) {
		progress = new ProgressDialog(activity);
		// Throws ClassCastException unless the activity passed in is really a PostoActivity.
		this.activity = (PostoActivity) activity;
	}

	@Override
	protected PostoMovel doInBackground(Integer... params) {
		PostoMovel movel = null;
		try {
			String dadosJson = getJsonFromServer(params);

			// After a non-200 response, dadosJson is null and parsing is skipped, so movel stays
			// null.
			if (TaskStatusEnum.OK.equals(getEndBackgroundStatus())){
				//prepara json
				Type type = getElementType(); 
				Gson gson = new GsonBuilder().create(); 
				movel = gson.fromJson(dadosJson, type);
			}

		} catch (IOException e) {
			// Connect and read timeouts are IOExceptions and end here, so they get the "taking too
			// long" message.
			setEndBackgroundStatus(TaskStatusEnum.ERROR);
			getEndBackgroundStatus().setErro("O Guia de Serviços está demorando para responder! Tente mais tarde.");
		} catch (Exception e) {
			// Catches the rest, including a Gson syntax error or a call with fewer than two
			// params.
			e.printStackTrace();
			setEndBackgroundStatus(TaskStatusEnum.ERROR);
			getEndBackgroundStatus().setErro("Não foi possível obter a resposta do Guia de Serviços! Tente mais tarde.");
		}

		// This is null after any failure, and onPostExecute still passes it to the activity.
		return movel;
	}

	private String getJsonFromServer(Integer... params) throws IOException, AuthenticationException{
		// With params {12, 3} the request goes to .../PesquisarInformacoesRoteiroPostoMovel/12/3.
		String server_url_seted = String.format(server_url, params[0], params[1]);

		String json;
		HttpParams httpParams = new BasicHttpParams();
		//define timeout
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		// The client waits 20 s to connect and 25 s between reads, and going past either throws
		// IOException.
		HttpConnectionParams.setSoTimeout(httpParams, 25000);

		HttpClient client = new DefaultHttpClient(httpParams);

		HttpGet get = new HttpGet(server_url_seted);

		HttpResponse httpResponse = client.execute(get);

		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			setEndBackgroundStatus(TaskStatusEnum.OK);
			json = EntityUtils.toString(httpResponse.getEntity());
		}else{
			setEndBackgroundStatus(TaskStatusEnum.ERROR);
			// Codes 401, 403 and 409 get fixed texts, and any other code shows the server's reason
			// phrase.
			switch (httpResponse.getStatusLine().getStatusCode()){
				case 401:
					getEndBackgroundStatus().setErro("Usu\ufffdrio ou senha incorretos!");
					break;
				case 403:
					getEndBackgroundStatus().setErro("Forbidden");
					break;
				case 409:
					getEndBackgroundStatus().setErro("Conflito");
					break;
				default:
					getEndBackgroundStatus().setErro(httpResponse.getStatusLine().getReasonPhrase());
			}

			json = null;
		}

		return json;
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
		progress.setMessage("Aguarde");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
	}

	@Override
	protected void onPostExecute(PostoMovel movel) {
		super.onPostExecute(movel);
		// The dialog is dismissed only while the activity is not finishing.
		if(!activity.isFinishingOrFinished()){
			if(progress.isShowing())
				progress.dismiss();	
		}
		try {
			// This runs on success and on failure alike, so the activity must accept a null movel.
			activity.onTaskCompletePostoMovel(movel);
		} catch (ExecutionException e) {
			Log.e("PostoMovelTask", "", e);
			e.printStackTrace();
		}

		// The error dialog opens after the activity callback has run.
		if(TaskStatusEnum.ERROR.equals(getEndBackgroundStatus()))
			Util.gerarMensagem(activity, getEndBackgroundStatus().getErro(), "ERRO", "OK", null).show();
	}

	private Type getElementType() { 
		// The anonymous subclass keeps the full type for Gson.
		return new TypeToken<PostoMovel>() { }.getType(); 
	}
}
