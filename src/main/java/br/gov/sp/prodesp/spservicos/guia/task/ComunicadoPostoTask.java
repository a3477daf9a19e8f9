/*
 * Fetches the Comunicado list for one posto from the Guia web service. JsonGetAsyncTask runs the
 * GET on the URL from getFormatedURL, parses it with the type from getElementType, and hands the
 * list to the activity's onTaskComplete.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.guia.model.Comunicado;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Task responsavel por get e parse da lista de Comunicado do WS do Guia
 */
public class ComunicadoPostoTask extends JsonGetAsyncTask<String, ArrayList<Comunicado>> {

    private final String server_url = Constantes.REST_URL_GUIA + "/ListarComunicadosPosto/%s";

    public ComunicadoPostoTask(AbstractLifecycleStateActivity ctx) {
        super(ctx);
    }

    @Override
    protected ArrayList<Comunicado> onErrorReturn() {
        return new ArrayList<Comunicado>();
    }

    @Override
    protected String getFormatedURL(String... params) {
        // Only the first parameter is used, so "7" gives ".../ListarComunicadosPosto/7".
        return String.format(server_url, params[0]);
    }

    @Override
    protected Type getElementType() {
        // The TypeToken keeps the element type, so Gson produces Comunicado objects.
        return new TypeToken<ArrayList<Comunicado>>(){}.getType();
    }
}
