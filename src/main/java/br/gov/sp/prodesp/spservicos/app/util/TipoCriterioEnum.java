/*
 * Three criteria plus a NULO case, with no extra data.
 */
package br.gov.sp.prodesp.spservicos.app.util;

public enum TipoCriterioEnum {
	CRITERIO_1,
	CRITERIO_2,
	CRITERIO_3,
	NULO,
}
