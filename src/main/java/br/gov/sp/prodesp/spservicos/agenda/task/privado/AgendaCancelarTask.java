/*
 * Runs a cancel request off the UI thread. The constructor shows a blocking progress dialog,
 * doInBackground calls delete on a WebClientAgenda for a URL built from two parameters, and
 * onPostExecute dismisses the dialog, hands the Retorno to the activity and, on error, shows an
 * error dialog.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

public class AgendaCancelarTask extends AsyncTask<String, Void, Retorno> {

	private final String server_url = Constantes.URL_AGENDA_MOBILE + "/v1/agendas/%s/cidadaos/%s/MOBILE";

	private final String mToken;

	private ProgressDialog progress;
	private AgendaCancelarDelegate callback;
	private AbstractLifecycleStateActivity activity;

	public AgendaCancelarTask(AbstractLifecycleStateActivity activity, String token) {
		mToken = token;
		// The activity must implement AgendaCancelarDelegate, otherwise construction fails with
		// ClassCastException.
		callback = (AgendaCancelarDelegate) activity;
		this.activity = activity;
		progress = new ProgressDialog(activity);
		progress.setMessage("Aguarde...");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
	}

	@Override
	protected Retorno doInBackground(String... params) {
		// params[0] and params[1] fill the two %s slots in order, e.g. "5" and "9" give
		// .../v1/agendas/5/cidadaos/9/MOBILE; fewer than two params throws
		// ArrayIndexOutOfBoundsException.
		WebClientAgenda http = new WebClientAgenda(String.format(server_url, params[0], params[1]), mToken, null, null);

		return http.delete();
	}

	@Override
	protected void onPostExecute(Retorno result) {

		// Dismissal is skipped once the activity is finishing; progress is cleared to null either
		// way.
		if ((!this.activity.isFinishingOrFinished()) && (this.progress != null) && (this.progress.isShowing()))
			this.progress.dismiss();

		this.progress = null;

		callback.onTaskCompleteCancelar(result);

		// The error dialog is built after the callback runs, so the callback cannot suppress it; a
		// finishing activity has no window to show it on.
		if (result.isError() && !this.activity.isFinishingOrFinished()) {
			Util.gerarMensagem(activity, result.getResponseMessage(), "ERRO", "OK", null).show();
		}
	}

}
