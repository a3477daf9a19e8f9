/*
 * Holds one record: an int identifier and String fields behind plain getters and setters, with no
 * validation. The three numbered label fields are independent Strings, and nothing here ties them
 * to the Criterios1 to Criterios3 lists of RegraAbrangencia.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

public class RegrasAbrangencia extends AbstractModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int RegID;
	private String RegNome;
	private String RegPergunta;
	private String RegMensagem;
	/**
	 * Kept as a String rather than a boolean, so whatever text was assigned, including empty or
	 * null, is returned unchanged. Any reading of it as a flag happens in the caller.
	 */
	private String RegRestringePostos;
	private String RegCriterio1RotuloWeb;
	private String RegCriterio2RotuloWeb;
	private String RegCriterio3RotuloWeb;
	

	/**
	 * getRegID gives bean property regID, since only its first letter is a capital; an unset value
	 * reads 0.
	 */
	public int getRegID() {
		return RegID;
	}

	public void setRegID(int regID) {
		this.RegID = regID;
	}

	public String getRegNome() {
		return RegNome;
	}

	public void setRegNome(String regNome) {
		this.RegNome = regNome;
	}

	public String getRegPergunta() {
		return RegPergunta;
	}

	public void setRegPergunta(String regPergunta) {
		this.RegPergunta = regPergunta;
	}
	
	public String getRegMensagem() {
		return RegMensagem;
	}
	
	public void setRegMensagem(String regMensagem) {
		this.RegMensagem = regMensagem;
	}
	
	public String getRegRestringePostos() {
		return RegRestringePostos;
	}
	
	public void setRegRestringePostos(String regRestringePostos) {
		this.RegRestringePostos = regRestringePostos;
	}
	
	public String getRegCriterio1RotuloWeb() {
		return RegCriterio1RotuloWeb;
	}
	
	public void setRegCriterio1RotuloWeb(String regCriterio1RotuloWeb) {
		this.RegCriterio1RotuloWeb = regCriterio1RotuloWeb;
	}
	
	public String getRegCriterio2RotuloWeb() {
		return RegCriterio2RotuloWeb;
	}
	
	public void setRegCriterio2RotuloWeb(String regCriterio2RotuloWeb) {
		this.RegCriterio2RotuloWeb = regCriterio2RotuloWeb;
	}
	
	public String getRegCriterio3RotuloWeb() {
		return RegCriterio3RotuloWeb;
	}
	
	public void setRegCriterio3RotuloWeb(String regCriterio3RotuloWeb) {
		this.RegCriterio3RotuloWeb = regCriterio3RotuloWeb;
	}		

}
