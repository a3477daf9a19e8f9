/*
 * Fetches the coverage-rule data for one integer Ramo key through JsonGetAsyncTask. It returns an
 * empty RegraAbrangencia from onErrorReturn.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.guia.model.RegraAbrangencia;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RegraAbrangenciaListarTask extends JsonGetAsyncTask<Integer, RegraAbrangencia> {

	public RegraAbrangenciaListarTask(final AbstractLifecycleStateActivity activity) {
		super(activity);
	}

	@Override
	protected RegraAbrangencia onErrorReturn() {
		return new RegraAbrangencia();
	}

	private final String server_url = Constantes.REST_URL_GUIA + "/ListarRegrasAbrangenciaRamo/%s";


	@Override
	protected String getFormatedURL(final Integer... params) {
		// With params {4} the request goes to .../ListarRegrasAbrangenciaRamo/4.
		return String.format(server_url, params[0]);
	}

	@Override
	protected Type getElementType() {
		return new TypeToken<RegraAbrangencia>() { }.getType();
	}
}
