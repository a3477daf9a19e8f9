/*
 * Runs a blocking HTTP GET that sends its credentials as Username and Password headers and returns
 * the UTF-8 body, which is gunzipped when needed. A 401 shows the response body in a dialog and a
 * 204 shows a "no record" notice, and both return "". Other statuses return the body, and a
 * network or protocol exception returns null. The dialogs are posted with runOnUiThread, so get
 * can be called from a worker thread.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.AndroidHttpClient;
import android.text.Html;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.util.Util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class WebTipoDocumentos {
	private String url;
	private String usuario;
	private String senha;
	private Activity activity;

	public WebTipoDocumentos(String url, String usuario, String senha, Activity activity) {
		// Only spaces are encoded, and this happens once here in the constructor.
		this.url = url.replaceAll(" ", "%20");
		this.usuario = usuario;
		this.senha = senha;
		this.activity = activity;
	}

	public String get(){
		try {
			HttpParams httpParams = new BasicHttpParams();
			//define timeout
			HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000);
			// This second call replaces the first, so the connection timeout in effect is 10
			// seconds.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);

			DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
			HttpGet httpGet = new HttpGet(this.url);
			httpGet.addHeader("Content-Type", "application/json");
			httpGet.addHeader("Accept", "application/json");
			httpGet.addHeader("Username", this.usuario);
			httpGet.addHeader("Password", this.senha);

			HttpResponse response = defaultHttpClient.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == 401){
				// In the 401 case, the server's own body is what the user sees.
				String result = Util.getStringFromInputStream(AndroidHttpClient.getUngzippedContent(response.getEntity()), "UTF-8");
				alertPesquisa(result);
				return "";
			}else if(response.getStatusLine().getStatusCode() == 204){
				alertPesquisa("Desculpe. Não temos registro do documento informado.");
				return "";
			}
			// This also covers non-2xx codes other than 401, whose error body is returned as if it
			// were data.
			return Util.getStringFromInputStream(AndroidHttpClient.getUngzippedContent(response.getEntity()), "UTF-8"); 
		} catch (ClientProtocolException e) {
			Log.e("ERRO WebService", " ClientProtocolException = " + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("ERRO WebService", " IOException = " + e.getMessage());
		}
		// This is reached only after an exception, so null means a transport failure and "" means
		// the user has already been shown a dialog.
		return null;
	}

	private void alertPesquisa(String text){
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("Aviso");
		// The text is read as HTML, so any markup in a server message is rendered.
		alertDialog.setMessage(Html.fromHtml("<font color='#000000'> "+ text +" </font>"));
		alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.setCancelable(true);
			}
		});

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				alertDialog.create();
				alertDialog.show();
				// The activity's layout must contain R.id.edtNome, or findViewById returns null
				// and requestFocus throws.
				activity.findViewById(R.id.edtNome).requestFocus();
			}
		});
	}

}
