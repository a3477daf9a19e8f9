/*
 * Holds one entry's identifiers and text values as a serializable bean with plain accessors and no
 * logic. The ID fields are Integer, so each can be null. Every other field is a String, including
 * ones that sound numeric.
 */
package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;

public class OndeSolicitar implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String PostNome;
	
	private Integer IDMunicipio;
	
	private String MunNome;
	
	private String PostTipo;
	
	/**
	 * This field and EsgotamentoSenhaPreferencial are independent Strings, and neither setter
	 * touches the other.
	 */
	private String EsgotamentoSenhaNormal;
	
	private String EsgotamentoSenhaPreferencial;
	
	private String OutrasOcorrencias;
	
	private String QuedaOcorrencias;
	
	private Integer RoteiroID;
	
	private Integer PostoID;
	
	/**
	 * This count is a String, while the similarly named QtdComunicado in CondicaoParaSolicitar is
	 * an Integer. Moving a value between them needs an explicit conversion, and parsing a null or
	 * non-numeric string fails.
	 */
	private String QtdComunicados;

	public Integer getPostoID() {
		return PostoID;
	}

	public void setPostoID(Integer postoID) {
		PostoID = postoID;
	}

	public String getPostNome() {
		return PostNome;
	}

	public void setPostNome(String postNome) {
		PostNome = postNome;
	}

	/**
	 * JavaBeans introspection keeps the name "IDMunicipio" as the property name, because its first
	 * two letters are uppercase. Accessors such as getMunNome, by contrast, map to a lowercased
	 * first letter.
	 */
	public Integer getIDMunicipio() {
		return IDMunicipio;
	}

	public void setIDMunicipio(Integer iDMunicipio) {
		IDMunicipio = iDMunicipio;
	}

	public String getMunNome() {
		return MunNome;
	}

	public void setMunNome(String munNome) {
		MunNome = munNome;
	}

	public String getPostTipo() {
		return PostTipo;
	}

	public void setPostTipo(String postTipo) {
		PostTipo = postTipo;
	}

	public String getEsgotamentoSenhaNormal() {
		return EsgotamentoSenhaNormal;
	}

	public void setEsgotamentoSenhaNormal(String esgotamentoSenhaNormal) {
		EsgotamentoSenhaNormal = esgotamentoSenhaNormal;
	}

	public String getEsgotamentoSenhaPreferencial() {
		return EsgotamentoSenhaPreferencial;
	}

	public void setEsgotamentoSenhaPreferencial(String esgotamentoSenhaPreferencial) {
		EsgotamentoSenhaPreferencial = esgotamentoSenhaPreferencial;
	}

	public String getOutrasOcorrencias() {
		return OutrasOcorrencias;
	}

	public void setOutrasOcorrencias(String outrasOcorrencias) {
		OutrasOcorrencias = outrasOcorrencias;
	}

	public String getQuedaOcorrencias() {
		return QuedaOcorrencias;
	}

	public void setQuedaOcorrencias(String quedaOcorrencias) {
		QuedaOcorrencias = quedaOcorrencias;
	}

	public Integer getRoteiroID() {
		return RoteiroID;
	}

	public void setRoteiroID(Integer roteiroID) {
		RoteiroID = roteiroID;
	}

	public String getQtdComunicados() {
		return QtdComunicados;
	}

	public void setQtdComunicados(String qtdComunicados) {
		QtdComunicados = qtdComunicados;
	}

}
