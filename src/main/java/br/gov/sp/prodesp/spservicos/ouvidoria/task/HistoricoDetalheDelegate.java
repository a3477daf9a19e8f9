/*
 * Callback that receives the RetornoHistoricoDetalhe produced by HistoricoDetalheTask.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoHistoricoDetalhe;

public interface HistoricoDetalheDelegate {
    void onTaskComplete(RetornoHistoricoDetalhe retornoHistoricoDetalhe);
}
