/*
 * Fetches one Posto by integer id through JsonGetAsyncTask, which uses the URL, element type and
 * empty fallback object given here.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.guia.model.Posto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PostoTask extends JsonGetAsyncTask<Integer, Posto> {

	public PostoTask(final AbstractLifecycleStateActivity activity) {
		super(activity);
	}

	@Override
	protected Posto onErrorReturn() {
		return new Posto();
	}
	
	private final String server_url = Constantes.REST_URL_GUIA + "/PesquisarInformacoesPosto/%s";
	
	@Override
	protected String getFormatedURL(final Integer... params) {
		// With params {7} the request goes to .../PesquisarInformacoesPosto/7, and any arguments
		// after the first are ignored.
		return String.format(server_url, params[0]);
	}

	@Override
	protected Type getElementType() {
		return new TypeToken<Posto>() { }.getType();
	}
}
