/*
 * Performs a blocking HTTP GET on the URL given at construction and returns the body as a UTF-8
 * string, or null. The request object comes from LojaGovernoHelper.getHttpGet. The body passes
 * through AndroidHttpClient.getUngzippedContent, so gzip-encoded responses are decompressed. Being
 * blocking network I/O, get must run off the main thread, as in
 * PacoteVerificarTask.doInBackground.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.Util;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class WebClient {
	
	private final String url;
	
	/**
	 * Package-private, so only classes in this package can create a client.
	 */
	WebClient(String url) {
		this.url = url;
	}
   	
   	public String get() {
    	
	    try {
	       	
	    	LojaGovernoHelper lgh = new LojaGovernoHelper();

	    	// Timeouts are in milliseconds: 15 s to connect and 20 s of socket inactivity.
	    	int timeoutConnection = 15000;
	    	int timeoutSocket = 20000;

	    	  HttpParams httpParameters = new BasicHttpParams();
	    	  HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	    	  HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

	    	  HttpClient client = new DefaultHttpClient(httpParameters);
	    	HttpResponse response = client.execute(lgh.getHttpGet(url));
     
	    	// Any status other than 200, including other 2xx codes, returns null just like a
	    	// failure, so callers cannot tell the two apart.
	    	if (response.getStatusLine().getStatusCode() != 200) {
	    		return null;
			}
	    	
	    	return Util.getStringFromInputStream(AndroidHttpClient.getUngzippedContent(response.getEntity()), "UTF-8");

        } catch (Exception e) {
            // Every exception, including timeouts and I/O errors, is logged with its message and
            // falls through to the null return.
            Log.e("SP_SERVICOS", "ERRO: " + e.getMessage());
        }

        return null;
      
    }
	
}
