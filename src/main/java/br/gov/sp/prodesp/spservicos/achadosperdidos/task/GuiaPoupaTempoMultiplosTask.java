package br.gov.sp.prodesp.spservicos.achadosperdidos.task;

import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.achadosperdidos.activity.ResultadoMultiplos;

import java.util.ArrayList;

/**
 * Busca a lista de postos do Guia (params[0] = url) e a entrega a {@link ResultadoMultiplos#onTaskPesquisaGuia}.
 */
public class GuiaPoupaTempoMultiplosTask extends AsyncTask<String, Void, ArrayList<String>> {

    private final ResultadoMultiplos activity;

    public GuiaPoupaTempoMultiplosTask(ResultadoMultiplos activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        return AchadosePerdidosTask.buscar(params[0], activity);
    }

    @Override
    protected void onPostExecute(ArrayList<String> lista) {
        activity.onTaskPesquisaGuia(lista);
    }
}
