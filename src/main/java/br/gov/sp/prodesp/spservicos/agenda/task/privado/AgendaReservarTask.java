/*
 * Submits a booking. The constructor reads the token and shows a blocking progress dialog,
 * doInBackground serializes the AgendaEntity to JSON with Gson and calls put on a WebClientAgenda
 * at /v1/agendas, and onPostExecute dismisses the dialog and hands the Retorno to the activity.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.AgendaEntity;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

import com.google.gson.GsonBuilder;

public class AgendaReservarTask extends AsyncTask<AgendaEntity, Void, Retorno> {

	private final String server_url = Constantes.URL_AGENDA_MOBILE + "/v1/agendas";
	private final String mToken;

	private ProgressDialog progress;
	private AgendaReservarDelegate callback;
	private AbstractLifecycleStateActivity activity;

	public AgendaReservarTask(AbstractLifecycleStateActivity activity, CidadaoEntity cidadaoEntity) {
		mToken = cidadaoEntity.getToken();
		// The activity must implement AgendaReservarDelegate, otherwise the constructor throws
		// ClassCastException.
		callback = (AgendaReservarDelegate) activity;
		this.activity = activity;
		progress = new ProgressDialog(activity);
		progress.setMessage("Aguarde...");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
	}

	@Override
	protected Retorno doInBackground(AgendaEntity... params) {
		// Only the first entity is sent; any extra arguments are ignored, and calling with none
		// throws ArrayIndexOutOfBoundsException.
		String jsonRequest = new GsonBuilder().create().toJson(params[0]);

		WebClientAgenda http = new WebClientAgenda(server_url, mToken, null, null);
		return http.put(jsonRequest);
	}

	@Override
	protected void onPostExecute(Retorno result) {

		if ((!this.activity.isFinishingOrFinished()) && (this.progress != null) && (this.progress.isShowing()))
			this.progress.dismiss();

		this.progress = null;

		// No error dialog is shown here; the delegate must check isError itself.
		callback.onTaskComplete(result);
	}

}
