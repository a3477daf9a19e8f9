/*
 * Single-method callback that receives a Retorno through onTaskCompleteHistorico.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;

public interface EventoHistoricoDelegate {
	void onTaskCompleteHistorico(Retorno retorno);
}
