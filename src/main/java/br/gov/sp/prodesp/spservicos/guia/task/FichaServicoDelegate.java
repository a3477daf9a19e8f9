/*
 * Callback contract for receiving a FichaServico through onTaskCompleteFS.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;

public interface FichaServicoDelegate {
    void onTaskCompleteFS(FichaServico fichaServico);
}
