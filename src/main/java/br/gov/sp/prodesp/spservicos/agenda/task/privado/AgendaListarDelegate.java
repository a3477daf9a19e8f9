/*
 * Callback receiving the Retorno of a list request on the UI thread.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;

public interface AgendaListarDelegate {
	void onTaskCompleteListar(Retorno retorno);
}
