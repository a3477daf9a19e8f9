/*
 * Callback receiving the password-confirmation outcome as a Retorno.
 */
package br.gov.sp.prodesp.spservicos.login.task;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;

public interface ConfirmaSenhaDelegate {
    void onTaskCompleteConfirmaSenha(Retorno retorno);
}
