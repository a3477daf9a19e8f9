/*
 * Holds one entry's text and numeric values as a serializable bean with plain accessors. The
 * paired Rot* and value fields, such as RotAceitos and Aceitos, are stored separately and never
 * linked, so each must be set on its own. SolicitanteCategoria keeps lists of these objects.
 */
package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;

public class DocumentoFormulario implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Declared as Integer, so unlike the int idprm in SolicitanteCategoria it can be null. Copying
	 * it into that int field unboxes it and throws NullPointerException when it is unset.
	 */
	private Integer idprm;
	
	private Integer idtmp;
	
	private String RotSubstituto;

	private String Substitutos;
	
	private String RotAceitos;
	
	private String Aceitos;
	
	private String RotObs;
	
	private String Obs;
	
	private String DocNome;
	
	private Integer DocFormDocID;
	
	/**
	 * Kept as a String, so any quantity in it is never parsed or range-checked here.
	 */
	private String FormatoQtde;
		
    private String SiteObtencao;
	
	private String LocalObtencao;

	public Integer getIdprm() {
		return idprm;
	}

	/**
	 * The lowercase fields need this. because the parameter has the same name. The capitalized
	 * fields differ from their parameters by case, so those setters assign them without this.
	 */
	public void setIdprm(Integer idprm) {
		this.idprm = idprm;
	}

	public Integer getIdtmp() {
		return idtmp;
	}

	public void setIdtmp(Integer idtmp) {
		this.idtmp = idtmp;
	}

	public String getRotSubstituto() {
		return RotSubstituto;
	}

	public void setRotSubstituto(String rotSubstituto) {
		RotSubstituto = rotSubstituto;
	}

	public String getSubstitutos() {
		return Substitutos;
	}

	public void setSubstitutos(String substitutos) {
		Substitutos = substitutos;
	}

	public String getRotAceitos() {
		return RotAceitos;
	}

	public void setRotAceitos(String rotAceitos) {
		RotAceitos = rotAceitos;
	}

	public String getAceitos() {
		return Aceitos;
	}

	public void setAceitos(String aceitos) {
		Aceitos = aceitos;
	}

	public String getRotObs() {
		return RotObs;
	}

	public void setRotObs(String rotObs) {
		RotObs = rotObs;
	}

	public String getObs() {
		return Obs;
	}

	public void setObs(String obs) {
		Obs = obs;
	}

	public String getDocNome() {
		return DocNome;
	}

	public void setDocNome(String docNome) {
		DocNome = docNome;
	}

	public Integer getDocFormDocID() {
		return DocFormDocID;
	}

	public void setDocFormDocID(Integer docFormDocID) {
		DocFormDocID = docFormDocID;
	}

	public String getFormatoQtde() {
		return FormatoQtde;
	}

	public void setFormatoQtde(String formatoQtde) {
		FormatoQtde = formatoQtde;
	}

	public String getSiteObtencao() {
		return SiteObtencao;
	}

	public void setSiteObtencao(String siteObtencao) {
		SiteObtencao = siteObtencao;
	}

	public String getLocalObtencao() {
		return LocalObtencao;
	}

	public void setLocalObtencao(String localObtencao) {
		LocalObtencao = localObtencao;
	}

}
