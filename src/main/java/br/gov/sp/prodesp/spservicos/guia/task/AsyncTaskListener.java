/*
 * Receives a task's result; JsonGetAsyncTask casts its activity to this type.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

public interface AsyncTaskListener<Result> {

    void onTaskComplete(Result result);
}
