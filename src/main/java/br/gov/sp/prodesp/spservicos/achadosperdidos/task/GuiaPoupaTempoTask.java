package br.gov.sp.prodesp.spservicos.achadosperdidos.task;

import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.achadosperdidos.activity.ResultadoFinal;

import java.util.ArrayList;

/**
 * Busca as informações de um posto do Guia (params[0] = url) e as entrega a {@link ResultadoFinal#onTaskBuscarUnidade}.
 */
public class GuiaPoupaTempoTask extends AsyncTask<String, Void, ArrayList<String>> {

    private final ResultadoFinal activity;

    public GuiaPoupaTempoTask(ResultadoFinal activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        return AchadosePerdidosTask.buscar(params[0], activity);
    }

    @Override
    protected void onPostExecute(ArrayList<String> lista) {
        activity.onTaskBuscarUnidade(lista);
    }
}
