/*
 * Five kinds of notice, carrying no extra data or behaviour.
 */
package br.gov.sp.prodesp.spservicos.app.util;

public enum TipoComunicadoEnum {
	EVENTO,
	POSTO,
	RAMO,
	ROTEIRO_POSTO_MOVEL,
	SERVICO;
}
