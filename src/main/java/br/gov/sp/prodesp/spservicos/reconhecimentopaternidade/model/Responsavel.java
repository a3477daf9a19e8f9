package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model;

import java.io.Serializable;

/**
 * <p>
 *         Model que representa o Responsável de uma Solicitação (nenhum dado dele é exibido)
 */
public class Responsavel implements Serializable {
}
