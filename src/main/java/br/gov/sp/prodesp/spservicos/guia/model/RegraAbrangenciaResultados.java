/*
 * Wraps one int, which reads 0 when never set; it does not extend AbstractModel.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

public class RegraAbrangenciaResultados implements Serializable{

	private static final long serialVersionUID = 1L;	
	private int CritID;	
	
	public int getCritID() {
		return CritID;
	}
	public void setCritID(int critID) {
		CritID = critID;
	}

}
