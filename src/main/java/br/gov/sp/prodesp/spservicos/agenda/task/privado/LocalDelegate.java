/*
 * Callback through which LocalTask delivers its Retorno to the activity.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;

public interface LocalDelegate {
    void onTaskCompleteLocal(Retorno retorno);
}
