/*
 * Fetches a list of strings for a three-part query and delivers it to a CalendarAgendaActivity.
 * onPreExecute shows the progress dialog, doInBackground calls get and parses the JSON body into a
 * RetornoCalendar, and onPostExecute dismisses the dialog and calls onTaskCompleteData directly on
 * the activity.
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

public class DiasPorDataTask extends AsyncTask<String, Void, RetornoCalendar> {

	private final String server_url = Constantes.URL_AGENDA_MOBILE + "/v1/datas/servicos/%s/datas/%s/%s/";

	protected ProgressDialog progress;
	private final String mToken;
	private CalendarAgendaActivity activity;

	public DiasPorDataTask(AbstractLifecycleStateActivity activity, CidadaoEntity cidadaoEntity) {
		progress = new ProgressDialog(activity);
		// The activity must be a CalendarAgendaActivity, or construction throws
		// ClassCastException.
		this.activity = (CalendarAgendaActivity)activity;
		this.mToken = cidadaoEntity.getToken();
	}

	@Override
	protected RetornoCalendar doInBackground(String... params) {
		Retorno retorno = null;
		// The three params fill the slots in order, e.g. "7", "a", "b" give
		// .../v1/datas/servicos/7/datas/a/b/ with its trailing slash.
		WebClientAgenda http = new WebClientAgenda(String.format(server_url, params[0], params[1], params[2]), mToken, null, null);
		retorno = http.get();

		String json = retorno.getJson();
		ArrayList<String> lista = null;
		// A null or empty body skips parsing and leaves lista null, not empty; a body of ["a","b"]
		// yields a two-element list.
		if (!StringUtils.isNullOrEmpty(json)) {
			lista = new GsonBuilder().create().fromJson(json, getElementType());
		}

		RetornoCalendar retornoCal = new RetornoCalendar();
		retornoCal.setLista(lista);
		// copyTo sets only the five Retorno fields, so the list set just above survives.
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
		// The activity is called back even when the dialog is left up because the activity is
		// finishing.
		if (!this.activity.isFinishingOrFinished() && progress.isShowing())
			progress.dismiss();

		activity.onTaskCompleteData(result);
	}


	/**
	 * The anonymous TypeToken subclass keeps the ArrayList<String> type that erasure would drop,
	 * so Gson builds a list of strings.
	 */
	private Type getElementType() {
		return new TypeToken<ArrayList<String>>() {
		}.getType();
	}

}
