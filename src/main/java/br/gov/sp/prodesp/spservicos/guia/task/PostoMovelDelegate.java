/*
 * Callback contract for delivering a PostoMovel; implementations may throw ExecutionException.
 */
package br.gov.sp.prodesp.spservicos.guia.task;

import br.gov.sp.prodesp.spservicos.guia.model.PostoMovel;

import java.util.concurrent.ExecutionException;

public interface PostoMovelDelegate {
    void onTaskCompletePostoMovel(PostoMovel postoMovel) throws ExecutionException;
}
