/*
 * Callback contract for receiving a FichaServico through onTaskCompleteFS.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;

public interface FichaServicoAgendaDelegate {
    void onTaskCompleteFS(FichaServico fichaServico);
}
