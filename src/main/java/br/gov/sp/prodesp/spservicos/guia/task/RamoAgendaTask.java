/*
 * Lists the Ramo entries for the agenda screens through JsonGetAsyncTask, keyed by one integer. It
 * returns an empty list from onErrorReturn.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.guia.model.Ramo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RamoAgendaTask extends JsonGetAsyncTask<Integer, ArrayList<Ramo>> {

	public RamoAgendaTask(final AbstractLifecycleStateActivity activity) {
		super(activity);
	}

	@Override
	protected ArrayList<Ramo> onErrorReturn() {
		return new ArrayList<Ramo>();
	}

	private final String server_url = Constantes.REST_URL_GUIA + "/ListarRamosAgenda/%s";

	@Override
	protected String getFormatedURL(final Integer... params) {
		// Only params[0] is used, so {5} gives .../ListarRamosAgenda/5.
		return String.format(server_url, params[0]);
	}

	@Override
	protected Type getElementType() {
		// The anonymous TypeToken keeps the ArrayList<Ramo> type argument, so Gson builds Ramo
		// objects and not generic maps.
		return new TypeToken<ArrayList<Ramo>>() {
		}.getType();
	}
}
