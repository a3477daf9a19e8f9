/*
 * Callback through which ServicosTask delivers the Retorno for the service list.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;

public interface ServicosDelegate {
    void onTaskComplete(Retorno retorno);
}
