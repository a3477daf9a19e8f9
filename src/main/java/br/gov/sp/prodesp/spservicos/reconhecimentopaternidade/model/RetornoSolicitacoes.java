/*
 * Result handed from the search task to its listener: the list of Solicitacao plus the inherited
 * status code and message.
 */
package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 *         Classe de comumunicação entre {@link br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.task.BuscarSolicitacoesTask}, {@link br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.task.AsyncTaskListenerBuscarSolicitacoes}
 */
public class RetornoSolicitacoes extends AbstractModel implements Serializable {

    /**
     * Stays null when the task fails or gets a status other than 200, 404 or 400.
     */
    private List<Solicitacao> listSolicitacao;

    public List<Solicitacao> getListSolicitacao() {
        return listSolicitacao;
    }

    public void setListSolicitacao( List<Solicitacao> listSolicitacao ) {
        this.listSolicitacao = listSolicitacao;
    }

}
