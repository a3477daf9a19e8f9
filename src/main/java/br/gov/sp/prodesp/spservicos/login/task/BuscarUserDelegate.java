/*
 * Callback the user-lookup task calls with the raw response text.
 */
package br.gov.sp.prodesp.spservicos.login.task;

public interface BuscarUserDelegate {
    void onTaskCompleteBuscar(String response);
}
