package br.gov.sp.prodesp.spservicos.achadosperdidos.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.achadosperdidos.util.TipoWebServiceEnum;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.guia.task.WebTipoDocumentos;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Faz um GET no web service (params[0] = url) e entrega a lista de objetos recebida ao callback do delegate
 * indicado por params[1] ({@link TipoWebServiceEnum#getValor()}). Em caso de falha entrega uma lista vazia.
 */
public class AchadosePerdidosTask extends AsyncTask<String, Void, ArrayList<String>> {

    private final Activity activity;
    private final AchadosePerdidosDelegate delegate;
    private String tipo;

    public <T extends Activity & AchadosePerdidosDelegate> AchadosePerdidosTask(T activity) {
        this.activity = activity;
        this.delegate = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        tipo = params[1];
        return buscar(params[0], activity);
    }

    @Override
    protected void onPostExecute(ArrayList<String> lista) {
        if (TipoWebServiceEnum.TIPO_DOCUMENTOS.getValor().equals(tipo)) {
            delegate.onTaksTipoDocumentos(lista);
        } else if (TipoWebServiceEnum.PESQUISAR_DADOS.getValor().equals(tipo)) {
            delegate.onTaksPesquisa(lista);
        } else if (TipoWebServiceEnum.GUIA_POUPATEMPO.getValor().equals(tipo)) {
            delegate.onTaskPesquisaGuia(lista);
        }
    }

    /**
     * Lê a url pelo {@link WebTipoDocumentos}. Os elementos são os objetos do JSON (mapas, com números como Double),
     * como as telas os leem depois de passá-los pelo Gson; um objeto único vira uma lista de um elemento.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static ArrayList<String> buscar(String url, Activity activity) {
        ArrayList lista = new ArrayList();
        String json = new WebTipoDocumentos(url, Constantes.HTTP_BASIC_AUTH_USER, Constantes.HTTP_BASIC_AUTH_PASS, activity).get();
        try {
            Object valor = new Gson().fromJson(json, Object.class);
            if (valor instanceof List) {
                lista.addAll((List) valor);
            } else if (valor instanceof Map) {
                lista.add(valor);
            }
        } catch (JsonParseException e) {
            Log.e("AchadosePerdidosTask", "Resposta inválida de " + url, e);
        }
        return lista;
    }
}
