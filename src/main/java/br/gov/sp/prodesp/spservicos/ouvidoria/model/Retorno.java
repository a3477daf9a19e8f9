package br.gov.sp.prodesp.spservicos.ouvidoria.model;

/**
 * Resposta crua de um servico: codigo HTTP, corpo e mensagem de erro.
 */
public class Retorno extends AbstractModel {
}
