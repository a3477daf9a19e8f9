/*
 * Holds four text values as a serializable bean whose accessors only read and assign fields.
 * Nothing is checked or converted. ConDtVigIni and ConDtVigFin are plain Strings, so no format and
 * no ordering between them is enforced, and a field stays null until its setter is called.
 */
package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;

public class ConclusaoRetirada implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ConImediato;
	
	private String ConInfRetirada;
	
	private String ConDtVigIni;
	
	private String ConDtVigFin;

	public String getConImediato() {
		return ConImediato;
	}

	public void setConImediato(String conImediato) {
		ConImediato = conImediato;
	}

	public String getConInfRetirada() {
		return ConInfRetirada;
	}

	public void setConInfRetirada(String conInfRetirada) {
		ConInfRetirada = conInfRetirada;
	}

	public String getConDtVigIni() {
		return ConDtVigIni;
	}

	public void setConDtVigIni(String conDtVigIni) {
		ConDtVigIni = conDtVigIni;
	}

	public String getConDtVigFin() {
		return ConDtVigFin;
	}

	public void setConDtVigFin(String conDtVigFin) {
		ConDtVigFin = conDtVigFin;
	}

	
}
