package br.gov.sp.prodesp.spservicos.ouvidoria.model;

/**
 * Resposta da consulta de uma manifestacao pelo protocolo; sem resposta do servico fica uma
 * manifestacao vazia.
 */
public class RetornoHistoricoDetalhe extends AbstractModel {

    private Historico historico = new Historico();

    public Historico getHistorico() {
        return historico;
    }

    public void setHistorico(Historico historico) {
        this.historico = historico;
    }
}
