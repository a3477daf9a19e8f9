/*
 * Asks the server to check coverage rules against four text values put into the URL path, through
 * JsonGetAsyncTask. It returns an empty RegraAbrangenciaResultado from onErrorReturn.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.StringUtils;
import br.gov.sp.prodesp.spservicos.guia.model.RegraAbrangenciaResultado;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RegraAbrangenciaValidarTask extends JsonGetAsyncTask<String, RegraAbrangenciaResultado> {

	public RegraAbrangenciaValidarTask(final AbstractLifecycleStateActivity activity) {
		super(activity);
	}

	@Override
	protected RegraAbrangenciaResultado onErrorReturn() {
		return new RegraAbrangenciaResultado();
	}

	private final String server_url = Constantes.REST_URL_GUIA + "/ListarValidacoesRegrasAbrangencia/%s/%s/%s/%s";

	@Override
	protected String getFormatedURL(final String... params) {
		// Needs at least four non-null strings and changes the caller's array in place. An empty
		// string becomes "0", so the path never has an empty segment. Other values go through
		// StringUtils.replaceSpecial, and any spaces left after that become %20.
		for (int i = 0; i < 4; i++) {
			if(!params[i].equals(""))
				params[i] = StringUtils.replaceSpecial(params[i]).replaceAll(" ", "%20");
			else
				params[i] = "0";
		}
		return String.format(server_url, params[0], params[1], params[2], params[3]);
	}

	@Override
	protected Type getElementType() {
		return new TypeToken<RegraAbrangenciaResultado>() { }.getType();
	}
}
