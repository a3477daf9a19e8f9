/*
 * Callback through which CadastroManifestacaoTask hands its RetornoCadastroManifestacao result
 * back once the task finishes.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoCadastroManifestacao;

public interface CadastroManifestacaoDelegate {
    void onTaskComplete(RetornoCadastroManifestacao retornoCadastroManifestacao);
}
