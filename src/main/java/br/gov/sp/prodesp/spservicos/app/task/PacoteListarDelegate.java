package br.gov.sp.prodesp.spservicos.app.task;

import br.gov.sp.prodesp.spservicos.app.model.PacoteEntity;

/**
 * Receives the package list result.
 */
public interface PacoteListarDelegate {
    public void lidaComRetornoListar(PacoteEntity response);
}
