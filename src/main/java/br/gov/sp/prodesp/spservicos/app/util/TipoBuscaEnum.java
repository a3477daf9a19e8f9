/*
 * Two search kinds, DATA and LOCAL, with no extra data.
 */
package br.gov.sp.prodesp.spservicos.app.util;

public enum TipoBuscaEnum {
	
	DATA,LOCAL
}
