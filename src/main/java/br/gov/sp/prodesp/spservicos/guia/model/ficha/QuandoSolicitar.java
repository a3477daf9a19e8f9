/*
 * Holds a single text value as a serializable bean with a plain getter and setter.
 */
package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;

public class QuandoSolicitar implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String QdoPeriodo;

	public String getQdoPeriodo() {
		return QdoPeriodo;
	}

	public void setQdoPeriodo(String qdoPeriodo) {
		QdoPeriodo = qdoPeriodo;
	}

}
