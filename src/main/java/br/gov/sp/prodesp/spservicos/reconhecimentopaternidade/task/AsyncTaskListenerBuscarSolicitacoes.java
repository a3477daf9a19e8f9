package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.task;

import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model.RetornoSolicitacoes;

import java.util.concurrent.ExecutionException;

/**
 * <p>
 *         Interface utilizada para se comunicar com a {@link android.app.Activity}
 */
public interface AsyncTaskListenerBuscarSolicitacoes {
    /**
     * Called on the UI thread from onPostExecute; an exception thrown here is caught and dropped
     * by the task.
     */
    void onTaskComplete( RetornoSolicitacoes result ) throws ExecutionException;
}
