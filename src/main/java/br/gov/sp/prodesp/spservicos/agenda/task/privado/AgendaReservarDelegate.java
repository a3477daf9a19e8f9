/*
 * Callback receiving the Retorno of a booking request on the UI thread.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;

public interface AgendaReservarDelegate {
	void onTaskComplete(Retorno retorno);
}
