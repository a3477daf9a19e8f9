/*
 * Callback receiving the RetornoCalendar produced by DiasPorDataTask.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.RetornoCalendar;

public interface DiasPorDataDelegate {
	void onTaskCompleteData(RetornoCalendar retorno);
}
