/*
 * Receives EventoLoginTask's string outcome: empty on success, otherwise null or a message.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

public interface EventoLoginDelegate {
    void onTaskCompleteEvento(String retorno);

}
