/*
 * Fetches JSON from Constantes.URL_VERSAO_PACOTE off the UI thread, converts it to a
 * ParametroEntity and hands the outcome back to HomeActivity. A progress dialog is shown in
 * onPreExecute before the background work and dismissed in onPostExecute. A null entity goes to
 * lidaComErroVerificar and any other result to lidaComRetornoVerificar.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.converter.ParametroConverter;
import br.gov.sp.prodesp.spservicos.app.model.ParametroEntity;

public class PacoteVerificarTask extends AsyncTask<Void, Void, ParametroEntity> {
	
	private HomeActivity activity;
	private ProgressDialog progress;
	
	public PacoteVerificarTask(HomeActivity activity){
		this.activity = activity;
		// The dialog is only created here with the activity as its context; it is configured and
		// shown later in onPreExecute.
		progress = new ProgressDialog(activity);
	}
	
	@Override
	protected ParametroEntity doInBackground(Void... params) {
	    
		String url = Constantes.URL_VERSAO_PACOTE;
		// WebClient.get returns null for a non-200 status or any exception, and the converter
		// receives that null as is.
		String jsonStr = new WebClient(url).get();
		
		return new ParametroConverter().get(jsonStr);
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	    progress.setMessage("Aguarde...");
	    progress.setIndeterminate(true);
	    progress.setCancelable(false);
	    progress.show();
		
	}
	
	@Override
	protected void onPostExecute(ParametroEntity pacote) {
		// The dialog is dismissed only while the activity is alive, since its window may already
		// be gone once the activity is finishing.
		if(!activity.isFinishingOrFinished() && progress.isShowing()) {
			progress.dismiss();
		}
		
		// The activity callbacks run even when the activity is finishing.
		if (pacote != null) {
			activity.lidaComRetornoVerificar(pacote);
		} else {
			activity.lidaComErroVerificar();
		}
	}

}
