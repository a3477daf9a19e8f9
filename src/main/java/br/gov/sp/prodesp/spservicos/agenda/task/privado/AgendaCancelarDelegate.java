/*
 * Callback receiving the Retorno of a cancel request on the UI thread.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;

public interface AgendaCancelarDelegate {
	void onTaskCompleteCancelar(Retorno retorno);
}
