/*
 * Callback through which ServicoTask delivers the Retorno for one service.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;

public interface ServicoDelegate {
    void onTaskComplete(Retorno retorno);
}
