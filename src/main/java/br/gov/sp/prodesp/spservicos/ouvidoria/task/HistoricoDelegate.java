/*
 * Callback that receives the RetornoHistorico produced by HistoricoTask.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoHistorico;

public interface HistoricoDelegate {
    void onTaskComplete(RetornoHistorico retornoHistorico);
}
