/*
 * Callback that LogoutDeviceTask calls with a Retorno whose status is 0 on success and 99
 * otherwise, or with null.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import br.gov.sp.prodesp.spservicos.app.model.Retorno;

public interface AsyncTaskListenerLogoutDevice {

    void onTaskCompleteLogoutDevice(Retorno retornoLogoutDevice);
}
