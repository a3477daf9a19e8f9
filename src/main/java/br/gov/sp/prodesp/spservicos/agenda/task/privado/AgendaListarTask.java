/*
 * Lists a citizen's bookings. The constructor takes the token from the CidadaoEntity and shows a
 * blocking progress dialog, doInBackground calls get on a WebClientAgenda, and onPostExecute
 * dismisses the dialog and passes the Retorno to the callback, which is supplied explicitly here
 * instead of being cast from the activity.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

public class AgendaListarTask extends AsyncTask<String, Void, Retorno> {

	private final String server_url = Constantes.URL_AGENDA_MOBILE + "/v1/agendas/cidadaos/%s";

	private ProgressDialog progress;
	private AgendaListarDelegate callback;
	private AbstractLifecycleStateActivity activity;
	private final String mToken;

	public AgendaListarTask(AbstractLifecycleStateActivity activity, CidadaoEntity cidadaoEntity, AgendaListarDelegate callback) {
		mToken = cidadaoEntity.getToken();

		this.callback = callback;

		this.activity = activity;
		progress = new ProgressDialog(activity);
		progress.setMessage("Aguarde...");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
	}

	@Override
	protected Retorno doInBackground(String... params) {

		// params[0] fills the single %s slot, e.g. "9" gives .../v1/agendas/cidadaos/9.
		WebClientAgenda http = new WebClientAgenda(String.format(server_url, params[0]), mToken, null, null);

		return http.get();
	}

	@Override
	protected void onPostExecute(Retorno result) {

		// The dialog is dismissed only while the activity is neither finishing nor finished and
		// the dialog still shows.
		if ((!this.activity.isFinishing()) && (this.progress != null) && (this.progress.isShowing()))

			if ((this.progress != null) && (this.progress.isShowing()) && (!this.activity.isFinishingOrFinished())) {
				if ((this.progress != null) && (this.progress.isShowing()))
					this.progress.dismiss();
			}

		this.progress = null;

		// No error dialog is shown here, so the callback must check isError itself.
		callback.onTaskCompleteListar(result);
	}

}
