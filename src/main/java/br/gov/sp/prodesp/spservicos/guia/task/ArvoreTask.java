/*
 * Fetches a list of Arvore from the Guia web service through JsonGetAsyncTask. The base class
 * builds the URL with getFormatedURL, runs the GET, parses the body with the Gson type from
 * getElementType, and passes the list to the starting activity's onTaskComplete. An empty first
 * parameter asks for every tree; any other value is used as the subject.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.guia.model.Arvore;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Task responsavel por get e parse da lista de Arvore do ListarArvores e ListarArvoresAssunto do WS do Guia
 */
public class ArvoreTask extends JsonGetAsyncTask<String, ArrayList<Arvore>> {

    private final String server_url = Constantes.REST_URL_GUIA + "/ListarArvores";

    private final String server_url_assunto = Constantes.REST_URL_GUIA + "/ListarArvoresAssunto/%s";

    public ArvoreTask(AbstractLifecycleStateActivity ctx) {
        super(ctx);
    }

    @Override
    protected ArrayList<Arvore> onErrorReturn() {
        return new ArrayList<Arvore>();
    }

    @Override
    protected String getFormatedURL(final String... params) {
        // The empty string picks the general endpoint; any other text is inserted into the subject
        // path.
        if(params[0].equals("")) {
            return String.format(server_url);
        } else {
            // For example, params[0] "12" gives REST_URL_GUIA + "/ListarArvoresAssunto/12".
            return String.format(server_url_assunto, params[0]);
        }
    }

    @Override
    protected Type getElementType() {
        // The anonymous TypeToken keeps the generic type, so Gson builds Arvore elements rather
        // than plain maps.
        return new TypeToken<ArrayList<Arvore>>(){}.getType();
    }
}
