package br.gov.sp.prodesp.spservicos.ouvidoria.task;

import br.gov.sp.prodesp.spservicos.ouvidoria.model.CidadeRes;

/**
 * Receives the result of CidadeTask once it completes.
 */
public interface CidadeDelegate {
    /**
     * Faz o retorno do método onPostExecute(objeto) da classe CidadeTask.
     *
     * @param response Objeto com a lista de cidades, número de status code e mensagem de retorno.
     */
    void onTaskComplete(CidadeRes response);
}
