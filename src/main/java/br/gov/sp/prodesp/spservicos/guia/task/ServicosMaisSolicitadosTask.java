package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.guia.model.ServicosMaisSolicitados;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Fetches the list of most-requested services from an endpoint that takes no arguments. It returns
 * an empty list from onErrorReturn.
 */
public class ServicosMaisSolicitadosTask extends JsonGetAsyncTask<String, ArrayList<ServicosMaisSolicitados>> {

	public ServicosMaisSolicitadosTask(final AbstractLifecycleStateActivity activity) {
		super(activity);
	}

	@Override
	protected ArrayList<ServicosMaisSolicitados> onErrorReturn() {
		return new ArrayList<ServicosMaisSolicitados>();
	}
	
	private static final String server_url = Constantes.REST_URL_GUIA + "/ListarServicosMaisSolicitados";

	@Override
	protected String getFormatedURL(final String... params) {
		// Any params are ignored, and format with no arguments returns the fixed endpoint.
		return String.format(server_url);
	}

	@Override
	protected Type getElementType() {
		return new TypeToken<ArrayList<ServicosMaisSolicitados>>() { }.getType();
	}
}
