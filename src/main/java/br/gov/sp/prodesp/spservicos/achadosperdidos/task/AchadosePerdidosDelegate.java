package br.gov.sp.prodesp.spservicos.achadosperdidos.task;

import java.util.ArrayList;

/**
 * Recebe os resultados do {@link AchadosePerdidosTask}; cada elemento da lista é um objeto do JSON recebido.
 */
public interface AchadosePerdidosDelegate {
    void onTaksTipoDocumentos(ArrayList<String> nomeDocumentosPerdidos);

    void onTaksPesquisa(ArrayList<String> pesquisaAchados);

    void onTaskPesquisaGuia(ArrayList<String> pesquisaGuia);
}
