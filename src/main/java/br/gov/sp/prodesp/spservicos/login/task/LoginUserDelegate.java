/*
 * Callback receiving the login outcome, with the access token on success.
 */
package br.gov.sp.prodesp.spservicos.login.task;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;

public interface LoginUserDelegate {
    void onTaskCompleteLogin(Retorno retorno);
}
