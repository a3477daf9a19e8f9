package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.util;

import static br.gov.sp.prodesp.spservicos.app.util.Constantes.noServidor;

/**
 * Constantes do Reconhecimento de Paternidade
 */
public class Constantes {

    /** O CPF do cidadão é acrescentado ao final */
    public static final String URL_BUSCAR_SOLICITACOES = noServidor( "https://paternidade.example/reconhecimentopaternidade.api/api/solicitacoes/cpf/" );

}
