package br.gov.sp.prodesp.spservicos.achadosperdidos.util;

/**
 * Constantes do serviço de achados e perdidos.
 */
public class Constantes {
    public static final String URL_ACHADOS_WS = br.gov.sp.prodesp.spservicos.app.util.Constantes.noServidor("https://intranet.poupatempo.sp.gov.br/cidadao.web.achadosWS/resources/AchadosWS");
}
