/*
 * Holds three text values as a serializable bean with plain getters and setters. Every field is
 * null until its setter is called, and nothing validates the values.
 */
package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;

public class OutrasInformacoes implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String InfTelFax;
	
	private String InfRotulo;
	
	private String InfObs;

	public String getInfTelFax() {
		return InfTelFax;
	}

	public void setInfTelFax(String infTelFax) {
		InfTelFax = infTelFax;
	}

	public String getInfRotulo() {
		return InfRotulo;
	}

	public void setInfRotulo(String infRotulo) {
		InfRotulo = infRotulo;
	}

	public String getInfObs() {
		return InfObs;
	}

	public void setInfObs(String infObs) {
		InfObs = infObs;
	}
	
}
