/*
 * Holds two Integer values and one String behind plain accessors. Both Integers read null when
 * unset, so unboxing ArvOrdDestPortal for a sort throws NullPointerException if it was never set.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

public class ServicosMaisSolicitados extends AbstractModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Integer ArvID;
	private Integer ArvOrdDestPortal;
	private String ArvRotulo;
	
	public Integer getArvID() {
		return ArvID;
	}
	public void setArvID(Integer arvID) {
		ArvID = arvID;
	}
	public Integer getArvOrdDestPortal() {
		return ArvOrdDestPortal;
	}
	public void setArvOrdDestPortal(Integer arvOrdDestPortal) {
		ArvOrdDestPortal = arvOrdDestPortal;
	}
	public String getArvRotulo() {
		return ArvRotulo;
	}
	public void setArvRotulo(String arvRotulo) {
		ArvRotulo = arvRotulo;
	}	
}
