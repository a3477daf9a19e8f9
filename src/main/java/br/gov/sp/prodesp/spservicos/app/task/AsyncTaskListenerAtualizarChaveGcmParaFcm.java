/*
 * Receives the key update result, which is null when no request completed. May throw
 * ExecutionException, which the task logs.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import br.gov.sp.prodesp.spservicos.app.model.RegisterDevice;

import java.util.concurrent.ExecutionException;

public interface AsyncTaskListenerAtualizarChaveGcmParaFcm {
	void onTaskCompleteAtualizarChaveGcmParaFcm(RegisterDevice registerDevice) throws ExecutionException;
}
