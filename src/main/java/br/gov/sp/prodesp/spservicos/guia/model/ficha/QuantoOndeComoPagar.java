/*
 * Holds three text values as a serializable bean. The fields with an HTML suffix are stored
 * exactly as given, with no parsing or escaping.
 */
package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;

public class QuantoOndeComoPagar implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String PagInfHTML;
	
	private String PagNaoHa;
	
	private String PagCasosIsenHTML;

	public String getPagInfHTML() {
		return PagInfHTML;
	}

	public void setPagInfHTML(String pagInfHTML) {
		PagInfHTML = pagInfHTML;
	}

	public String getPagNaoHa() {
		return PagNaoHa;
	}

	public void setPagNaoHa(String pagNaoHa) {
		PagNaoHa = pagNaoHa;
	}

	public String getPagCasosIsenHTML() {
		return PagCasosIsenHTML;
	}

	public void setPagCasosIsenHTML(String pagCasosIsenHTML) {
		PagCasosIsenHTML = pagCasosIsenHTML;
	}
	
}
