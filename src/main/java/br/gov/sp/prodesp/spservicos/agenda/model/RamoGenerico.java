/*
 * Serializable holder pairing a Ramo with an integer tree id and a boolean flag; it adds no logic
 * of its own.
 */
package br.gov.sp.prodesp.spservicos.agenda.model;

import br.gov.sp.prodesp.spservicos.guia.model.Ramo;

import java.io.Serializable;

public class RamoGenerico implements Serializable {
	private Ramo ramo;
	/**
	 * Boxed, so it stays null until setArvoreId is called.
	 */
	private Integer arvoreId;
	private boolean isFilhos;

	public Ramo getRamo() {
		return ramo;
	}

	public void setRamo(Ramo ramo) {
		this.ramo = ramo;
	}

	public Integer getArvoreId() {
		return arvoreId;
	}

	public void setArvoreId(Integer id) {
		this.arvoreId = id;
	}

	public boolean isFilhos() {
		return isFilhos;
	}

	public void setFilhos(boolean isFilhos) {
		this.isFilhos = isFilhos;
	}
}
