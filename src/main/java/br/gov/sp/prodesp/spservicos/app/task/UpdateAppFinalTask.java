/*
 * Posts an AppFinal, passed as the first execute argument, as JSON to
 * Constantes.URL_UPDATE_APP_FINAL and reports the outcome through AsyncTaskListenerUpdateAppFinal.
 * doInBackground first checks connectivity through LojaGovernoHelper and returns null without
 * sending anything if there is none. Otherwise it serializes only @Expose fields, sends the POST
 * and writes the HTTP status and response body back into the same AppFinal. onPostExecute
 * dismisses the dialog if it is showing and then calls the listener.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.model.AppFinal;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdateAppFinalTask extends AsyncTask<Object, Object, AppFinal> {

	private ProgressDialog progress;
	private AbstractLifecycleStateActivity context;
	
 	private AsyncTaskListenerUpdateAppFinal callback;

	public UpdateAppFinalTask(AbstractLifecycleStateActivity context, AsyncTaskListenerUpdateAppFinal callback) {
		this.callback = callback;
		this.context = context;
		
		// The dialog is configured here, but nothing in this class shows it; onPostExecute
		// dismisses it only if it is showing.
		progress = new ProgressDialog(context);

		progress.setMessage("Aguarde");
		progress.setIndeterminate(true);
		progress.setCancelable(false);

	}

	@Override
	protected AppFinal doInBackground(Object... params) {

		// Returning before params[0] is read means the listener gets null, not the original
		// object, when there is no connection.
		if (!verificarConexao()) {
			return null;
		}
		
		// Declared outside the try so the catch path can still return it: an exception after the
		// cast returns the original AppFinal with codErro and mensagem not set by this call. An
		// exception before the cast, such as an empty params array, returns null.
		AppFinal appFinal = null;
		try {
		    // Only fields marked @Expose go into the JSON.
		    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			
			appFinal = (AppFinal) params[0];
			String json = gson.toJson(appFinal);
			Log.d("debug", "JSON Enviado : " + json);
			
			// Timeouts are in milliseconds: 10 s to open the connection and 15 s of socket
			// inactivity while waiting for data.
			final int timeoutConnection = 10000;
			final int timeoutSocket = 15000;

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);			
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost postRequest = new HttpPost(Constantes.URL_UPDATE_APP_FINAL);
			postRequest.setHeader("Accept", "application/json");
			postRequest.setHeader("Content-Type", "application/json");
			postRequest.setHeader("User-Agent", "Android");
			
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials("USERNAME:PASSWORD");

			httpClient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT), creds);

			StringEntity se = new StringEntity(json,"UTF-8");
			se.setContentType("text/json");
			postRequest.setEntity(se);
			
			HttpResponse response = httpClient.execute(postRequest);
			
			final StatusLine statusLine = response.getStatusLine();
			
			// A 200 stores codErro 0, and any other status stores the status itself, so a 404
			// gives codErro 404. The response body becomes mensagem in both cases.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				appFinal.setCodErro(0);
				appFinal.setMensagem(LojaGovernoHelper.convertStreamToString(response.getEntity().getContent()));
			} else {
				appFinal.setCodErro(statusLine.getStatusCode());
				appFinal.setMensagem(LojaGovernoHelper.convertStreamToString(response.getEntity().getContent()));
			}

			return appFinal;

		} catch (SocketException ce) {
			// SocketException is a subclass of IOException, so it has to be caught first. Every
			// catch only logs and falls through to the return below.
			Log.d("SocketException", "" + ce);
		} catch (IOException ce) {
			Log.d("IOException", "" + ce);
		} catch (Exception e) {
			Log.d("Exception", "" + e);
		}
		return appFinal;

	}

	@Override
	protected void onPostExecute(AppFinal appFinal) {
		super.onPostExecute(appFinal);
			
			// The dialog is left alone when the activity is finishing, because its window may
			// already be detached.
			if (!context.isFinishingOrFinished()) {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			}

			// Anything the listener throws is printed and swallowed, so it does not escape
			// onPostExecute on the UI thread.
			try {  
				callback.onPostExecuteUpdateAppFinal(appFinal);
			} catch (Throwable t) {
				t.printStackTrace();
			}

	}

	/**
	 * Wraps LojaGovernoHelper.verificarConexao with this task's activity as the context.
	 */
	private Boolean verificarConexao() {		
		return new LojaGovernoHelper().verificarConexao(context);
	}

}
