/*
 * Single-method callback that hands an AppFinal back to its listener.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import br.gov.sp.prodesp.spservicos.app.model.AppFinal;

public interface AsyncTaskListenerUpdateAppFinal {

    void onPostExecuteUpdateAppFinal(AppFinal appFinal);
}
