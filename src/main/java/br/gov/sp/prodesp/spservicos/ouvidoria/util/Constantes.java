package br.gov.sp.prodesp.spservicos.ouvidoria.util;

import static br.gov.sp.prodesp.spservicos.app.util.Constantes.noServidor;

/**
 * Constantes do modulo da ouvidoria.
 */
public class Constantes {

    // Chaves dos parametros entre as telas
    public static final String PARAM_TIPO_MANIFESTACAO = "PARAM_TIPO_MANIFESTACAO";
    public static final String PARAM_LOCAL = "PARAM_LOCAL";
    public static final String PARAM_HISTORICO = "PARAM_HISTORICO";
    public static final String PARAM_RESULT_SOLICITACAO = "PARAM_RESULT_SOLICITACAO";
    public static final String PARAM_INTENT_FLAG_NO_HISTORY = "PARAM_INTENT_FLAG_NO_HISTORY";

    /**
     * Tipo de manifestacao que nao pede o local da ocorrencia.
     */
    public static final String TIPO_MANIFESTACAO_SOLICITACAO = "Solicitação";
    public static final String TIPO_MANIFESTACAO_LOCAL = "Não se aplica";

    // Canais de origem da manifestacao
    public static final String ECanalManifestacaoPoupatempo = "Poupatempo";
    public static final String ECanalManifestacaoProdesp = "Prodesp";

    // Servicos
    public static final String URL_OUVIDORIA = noServidor("https://www.atendimento.example/Api");
    public static final String URL_CIDADES = noServidor("https://cep.enderecos.example:8080/cep-api/api/cep/cidades/SP");
}
