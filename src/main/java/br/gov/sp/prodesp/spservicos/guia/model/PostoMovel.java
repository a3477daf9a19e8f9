/*
 * Holds one record of Integer and String values behind plain getters and setters, with no
 * validation and no derived fields. Both identifiers are Integer, so an unset one reads null
 * rather than 0, unlike the int identifier in Posto. PostID here is only a number, not a reference
 * to a Posto object.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

public class PostoMovel extends AbstractModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private Integer RotID;
	private String PostNome;
	private String RotCep;
	private String RotHorarioAtend;
	private String QtdComunica;
	private Integer PostID;
	private String RotRetirada;
	private String RotObs;
	private String RotEndereco;
	/**
	 * Both period bounds are Strings, so nothing orders or validates them, and an end before the
	 * start is stored without complaint.
	 */
	private String RotDtInicial;
	private String RotDtFinal;
	private String RotBairro;
	private String RotUF;
	private String NomeMunicipio;
	private String RotReferencia;
	/**
	 * Set on its own; the class computes nothing from the two date fields.
	 */
	private String RotPeriodoExtenso;
	
	public String getRotUF() {
		return RotUF;
	}
	/**
	 * The parameter has the same name as the field, so the this prefix is what makes the
	 * assignment reach the field. Without it, the parameter would be assigned to itself and the
	 * field would not change.
	 */
	public void setRotUF(String RotUF) {
		this.RotUF = RotUF;
	}
	public String getNomeMunicipio() {
		return NomeMunicipio;
	}
	public void setNomeMunicipio(String nomeMunicipio) {
		NomeMunicipio = nomeMunicipio;
	}
	public String getRotReferencia() {
		return RotReferencia;
	}
	public void setRotReferencia(String rotReferencia) {
		RotReferencia = rotReferencia;
	}
	public String getRotPeriodoExtenso() {
		return RotPeriodoExtenso;
	}
	public void setRotPeriodoExtenso(String rotPeriodoExtenso) {
		RotPeriodoExtenso = rotPeriodoExtenso;
	}
	public Integer getRotID() {
		return RotID;
	}
	public void setRotID(Integer rotID) {
		RotID = rotID;
	}
	public String getPostNome() {
		return PostNome;
	}
	public void setPostNome(String postNome) {
		PostNome = postNome;
	}
	public String getRotCep() {
		return RotCep;
	}
	public void setRotCep(String rotCep) {
		RotCep = rotCep;
	}
	public String getRotHorarioAtend() {
		return RotHorarioAtend;
	}
	public void setRotHorarioAtend(String rotHorarioAtend) {
		RotHorarioAtend = rotHorarioAtend;
	}
	public String getQtdComunica() {
		return QtdComunica;
	}
	public void setQtdComunica(String qtdComunica) {
		QtdComunica = qtdComunica;
	}
	public Integer getPostID() {
		return PostID;
	}
	public void setPostID(Integer postID) {
		PostID = postID;
	}
	public String getRotRetirada() {
		return RotRetirada;
	}
	public void setRotRetirada(String rotRetirada) {
		RotRetirada = rotRetirada;
	}
	public String getRotObs() {
		return RotObs;
	}
	public void setRotObs(String rotObs) {
		RotObs = rotObs;
	}
	public String getRotEndereco() {
		return RotEndereco;
	}
	public void setRotEndereco(String rotEndereco) {
		RotEndereco = rotEndereco;
	}
	public String getRotDtInicial() {
		return RotDtInicial;
	}
	public void setRotDtInicial(String rotDtInicial) {
		RotDtInicial = rotDtInicial;
	}
	public String getRotDtFinal() {
		return RotDtFinal;
	}
	public void setRotDtFinal(String rotDtFinal) {
		RotDtFinal = rotDtFinal;
	}
	public String getRotBairro() {
		return RotBairro;
	}
	public void setRotBairro(String rotBairro) {
		RotBairro = rotBairro;
	}

}
