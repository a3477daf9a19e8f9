/*
 * Callback receiving the RetornoCalendar produced by DiasPorLocalTask.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.RetornoCalendar;

public interface DiasPorLocalDelegate {
	void onTaskCompleteLocal(RetornoCalendar retorno);
}
