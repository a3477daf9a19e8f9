/*
 * Callback that receives the RetornoLocal produced by LocalTask.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoLocal;

public interface LocalDelegate {
    void onTaskComplete(RetornoLocal retornoLocal);
}
