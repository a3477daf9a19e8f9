/*
 * Callback pair for a version check: one method receives the ParametroEntity and the other reports
 * an error.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import br.gov.sp.prodesp.spservicos.app.model.ParametroEntity;

public interface PacoteVerificarDelegate {
    public void lidaComRetornoVerificar(ParametroEntity response);
    public void lidaComErroVerificar();
}
