/*
 * Callback contract for delivering a RetornoTipoManifestacao once its task completes.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoTipoManifestacao;

public interface TipoManifestacaoDelegate {
    void onTaskComplete(RetornoTipoManifestacao retornoTipoManifestacao);
}
