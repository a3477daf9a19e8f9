/*
 * Receives the device registration result, which may be null, as when the device is offline.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import br.gov.sp.prodesp.spservicos.app.model.RegisterDevice;

public interface AsyncTaskListenerRegisterDevice {
	void onTaskCompleteRegisterDevice(RegisterDevice registerDevice);
}
