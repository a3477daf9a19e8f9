/*
 * Sends one HTTP request per call to the fixed URL given at construction and wraps the outcome in
 * a Retorno instead of throwing. get, put and delete each open a fresh HttpURLConnection, set the
 * method, timeout and Authorization header, and read the body on their success code; other codes
 * store the response message. Any Throwable is logged, kept on the Retorno and reported as status
 * 99, and the connection is disconnected in finally.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.util.Base64;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.Util;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebClientAgenda {

	/**
	 * Milliseconds, so 10 seconds; get uses it for both connect and read timeouts, put and delete
	 * for the connect timeout only.
	 */
	private static final int AGENDA_TIMEOUT_CONNECT = 10000;
	/**
	 * put and delete only send the token; get reads user and pass as Basic credentials when no
	 * token is set, so the token takes precedence.
	 */
	private final String mUrl;
	private final String token;
	private final String user;
	private final String pass;

	public WebClientAgenda(String url, String token, String user, String pass) {	
		this.mUrl = url;
		this.token = token;
		this.user = user;
		this.pass = pass;
	}
	
	public Retorno get() {

		Retorno retorno = new Retorno();
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(mUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(AGENDA_TIMEOUT_CONNECT);
			urlConnection.setReadTimeout(AGENDA_TIMEOUT_CONNECT);
			if(token != null){			
				urlConnection.addRequestProperty("Authorization", "Bearer " + token);
			} else if (user != null && pass != null) {
				String userpass = user + ":" + pass;
				// The credentials are user:pass encoded as UTF-8 Base64, and NO_WRAP keeps line
				// breaks out of the header value, e.g. user a and pass b give Basic YTpi.
				String basicAuthHeader = "Basic " + Base64.encodeToString(userpass.getBytes("UTF-8"), Base64.NO_WRAP);
				urlConnection.setRequestProperty("Authorization", basicAuthHeader);
			}
			urlConnection.setUseCaches(false);
			urlConnection.connect(); 
			final int responseCode = urlConnection.getResponseCode();
			// Both 200 and 202 count as success here and have their body read; any other code
			// leaves json as an empty string.
			if (responseCode == HttpURLConnection.HTTP_OK
					|| responseCode == HttpURLConnection.HTTP_ACCEPTED) {
				retorno.setJson(LojaGovernoHelper.convertStreamToString(
						urlConnection.getInputStream()));
			} else {
				retorno.setJson("");
				retorno.setResponseMessage(urlConnection.getResponseMessage());
			}
			retorno.setStatusCode(responseCode);
			// Runs for every response code; getErrorStream yields null when the server sent no
			// error response.
			retorno.setMsgErro(Util.getStringFromInputStream(urlConnection.getErrorStream(), "UTF-8"));
		} catch (Throwable e) {
			Log.e(WebClientAgenda.class.getSimpleName(), "", e);
			retorno.setException(e);
			// 99 is outside the HTTP status range, so callers can tell a local failure such as a
			// timeout or a bad URL from a server answer.
			retorno.setStatusCode(99);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return retorno;
	}

	public Retorno put(String json) {

		Retorno retorno = new Retorno();
		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(mUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("PUT");
			urlConnection.setConnectTimeout(AGENDA_TIMEOUT_CONNECT);
			urlConnection.setRequestProperty("Content-Type",
					"application/json; charset=UTF-8");
			urlConnection.addRequestProperty("Authorization", "Bearer " + token);
			urlConnection.setUseCaches(false);
			urlConnection.setDoOutput(true);

			DataOutputStream wr = new DataOutputStream(
					urlConnection.getOutputStream());
			wr.write(json.getBytes("UTF-8"));
			wr.flush();
			wr.close();
			urlConnection.connect(); 

			// Unlike get, only 200 counts as success; a 202 is stored with an empty json and its
			// response message.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				retorno.setJson(LojaGovernoHelper.convertStreamToString(
						urlConnection.getInputStream()));
			} else {
				retorno.setJson("");
				retorno.setResponseMessage(urlConnection.getResponseMessage());
			}
			retorno.setStatusCode(urlConnection.getResponseCode());

			retorno.setMsgErro(Util.getStringFromInputStream(urlConnection.getErrorStream(), "UTF-8"));
		} catch (Throwable e) {
			Log.e(WebClientAgenda.class.getSimpleName(), "", e);
			retorno.setException(e);
			retorno.setStatusCode(99);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return retorno;
	}

	public Retorno delete() {

		Retorno retorno = new Retorno();
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(mUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("DELETE");
			urlConnection.setConnectTimeout(AGENDA_TIMEOUT_CONNECT);
			urlConnection.addRequestProperty("Authorization", "Bearer " + token);
			urlConnection.setUseCaches(false);

			// Success for a delete is 204 No Content; any other code stores a null json rather
			// than the empty string used by get and put.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
				retorno.setJson(LojaGovernoHelper.convertStreamToString(
						urlConnection.getInputStream()));
			} else {
				retorno.setJson(null);
				retorno.setResponseMessage(urlConnection.getResponseMessage());
			}
			retorno.setStatusCode(urlConnection.getResponseCode());
			retorno.setMsgErro(Util.getStringFromInputStream(urlConnection.getErrorStream(), "UTF-8"));
		} catch (Throwable e) {
			Log.e(WebClientAgenda.class.getSimpleName(), "", e);
			retorno.setException(e);
			retorno.setStatusCode(99);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return retorno;
	}
}
