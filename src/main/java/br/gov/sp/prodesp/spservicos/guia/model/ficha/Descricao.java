/*
 * Holds five text values as a serializable bean with plain getters and setters, and no validation
 * or defaults. Every field is null until assigned.
 */
package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;

public class Descricao implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String InstDesc;
	
	private String OrgDesc;
	
	private String SerOque;
	
	private String SerSite;
	
	/**
	 * Despite the ID suffix this is a String, so it is compared as text rather than as a number.
	 */
	private String SerAgeID;

	public String getInstDesc() {
		return InstDesc;
	}

	public void setInstDesc(String instDesc) {
		InstDesc = instDesc;
	}

	public String getOrgDesc() {
		return OrgDesc;
	}

	public void setOrgDesc(String orgDesc) {
		OrgDesc = orgDesc;
	}

	public String getSerOque() {
		return SerOque;
	}

	public void setSerOque(String serOque) {
		SerOque = serOque;
	}

	public String getSerSite() {
		return SerSite;
	}

	public void setSerSite(String serSite) {
		SerSite = serSite;
	}

	public String getSerAgeID() {
		return SerAgeID;
	}

	public void setSerAgeID(String serAgeID) {
		SerAgeID = serAgeID;
	}
	
}
