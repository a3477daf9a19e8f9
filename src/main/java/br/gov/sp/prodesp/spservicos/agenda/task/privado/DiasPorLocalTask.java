/*
 * Fetches a list of strings for an agency, place and service triple and delivers it to a
 * CalendarAgendaActivity. onPreExecute shows the progress dialog, doInBackground calls get and
 * parses the JSON body into a RetornoCalendar, and onPostExecute dismisses the dialog and calls
 * onTaskCompleteLocal directly on the activity.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.agenda.activity.privado.CalendarAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.RetornoCalendar;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.util.StringUtils;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DiasPorLocalTask extends AsyncTask<String, Void, RetornoCalendar> {

	private final String server_url = Constantes.URL_AGENDA_MOBILE + "/v1/datas/orgaos/%s/locais/%s/servicos/%s";

	protected ProgressDialog progress;
	private final String mToken;

	private CalendarAgendaActivity activity;

	public DiasPorLocalTask(AbstractLifecycleStateActivity activity, CidadaoEntity cidadaoEntity) {
		progress = new ProgressDialog(activity);
		// Any activity other than a CalendarAgendaActivity makes this cast throw
		// ClassCastException.
		this.activity = (CalendarAgendaActivity)activity;
		this.mToken = cidadaoEntity.getToken();
	}

	@Override
	protected RetornoCalendar doInBackground(String... params) {
		Retorno retorno = null;
		// params fill the slots in order, e.g. "3", "4", "5" give
		// .../v1/datas/orgaos/3/locais/4/servicos/5, with no trailing slash.
		WebClientAgenda http = new WebClientAgenda(String.format(server_url, params[0], params[1], params[2]), mToken, null, null);
		retorno = http.get();

		String json = retorno.getJson();
		ArrayList<String> lista = null;
		// Parsing runs only for a non-empty body; otherwise lista stays null, and ["x"] would give
		// a one-element list.
		if (!StringUtils.isNullOrEmpty(json)) {
			lista = new GsonBuilder().create().fromJson(json, getElementType());
		}

		RetornoCalendar retornoCal = new RetornoCalendar();
		retornoCal.setLista(lista);
		// The list set above is kept, since copyTo only writes the five Retorno fields.
		retorno.copyTo(retornoCal);
		return retornoCal;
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
	protected void onPostExecute(RetornoCalendar result) {
		// Dismissal needs a live activity and a showing dialog, but the callback below runs in
		// every case.
		if (!this.activity.isFinishingOrFinished() && progress.isShowing())
			progress.dismiss();

		activity.onTaskCompleteLocal(result);
	}

	/**
	 * The anonymous subclass preserves the generic element type so Gson yields ArrayList<String>
	 * rather than raw objects.
	 */
	private Type getElementType() {
		return new TypeToken<ArrayList<String>>() {}.getType();
	}

}
