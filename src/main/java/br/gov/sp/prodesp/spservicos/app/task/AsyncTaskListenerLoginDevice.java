/*
 * Callback for a finished device login, receiving the resulting LoginDevice.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import br.gov.sp.prodesp.spservicos.app.model.LoginDevice;

public interface AsyncTaskListenerLoginDevice {

    void onTaskCompleteLoginDevice(LoginDevice result);
}
