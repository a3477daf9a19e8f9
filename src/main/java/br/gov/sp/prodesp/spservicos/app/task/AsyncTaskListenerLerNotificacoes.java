/*
 * Callback that receives the list from LerNotificacoes, which is null on failure and empty on a
 * 404.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import br.gov.sp.prodesp.spservicos.app.model.Notificacao;

import java.util.List;

public interface AsyncTaskListenerLerNotificacoes {

    void onTaskComplete(List<Notificacao> result);
}
