/*
 * Wraps one String behind a getter and setter; unlike most models here, it does not extend
 * AbstractModel.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

public class RegraAbrangenciaCriterio implements Serializable{
			
	private static final long serialVersionUID = 1L;
	private String CriterioSite;

	public String getCriterioSite() {
		return CriterioSite;
	}
	public void setCriterioSite(String criterioSite) {
		CriterioSite = criterioSite;
	}
	
}
