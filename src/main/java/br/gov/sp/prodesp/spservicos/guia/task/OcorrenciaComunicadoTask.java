/*
 * Fetches one OcorrenciaComunicado from the Guia web service. JsonGetAsyncTask builds the two-part
 * URL with getFormatedURL, runs the GET, and parses it with the type from getElementType. It then
 * passes the object to the activity's onTaskComplete.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.guia.model.OcorrenciaComunicado;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Task responsavel por get e parse de OcorrenciaComunicado do ListarOcorrenciasComunicados do WS do Guia
 */
public class OcorrenciaComunicadoTask extends JsonGetAsyncTask<String, OcorrenciaComunicado> {

    private final String server_url = Constantes.REST_URL_GUIA + "/ListarOcorrenciasComunicados/%s/%s";

    public OcorrenciaComunicadoTask(AbstractLifecycleStateActivity ctx) {
        super(ctx);
    }

    @Override
    protected OcorrenciaComunicado onErrorReturn() {
        return new OcorrenciaComunicado();
    }

    @Override
    protected String getFormatedURL(final String... params) {
        // Two parameters are required; for example, "5" and "9" give
        // ".../ListarOcorrenciasComunicados/5/9".
        return String.format(server_url, params[0], params[1]);
    }

    @Override
    protected Type getElementType() {
        // The TypeToken tells Gson to build a single OcorrenciaComunicado.
        return new TypeToken<OcorrenciaComunicado>(){}.getType();
    }
}
