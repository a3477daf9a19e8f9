/*
 * Serializable notice record that inherits the error fields from AbstractModel. Every value is
 * stored as received, with no parsing or checks. Dates, validity bounds and yes/no style fields
 * such as ComAtivo and ComObrigatorio are all Strings, so any comparison or date arithmetic has to
 * happen in the caller. Its three identifiers are primitive ints, so a value that is never set
 * reads as 0, not null.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

public class Comunicado extends AbstractModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Because this is a primitive int, an unset id is indistinguishable from a real id of 0.
	 */
	private int ComID;
	private String ComCodigo;
	private String ComTipo;
	private String ComRotulo;
	private String ComDestaque;
	/**
	 * Start and end dates are plain Strings. Ordering them with compareTo works only if the format
	 * sorts lexically, such as year first.
	 */
	private String ComDataInicial;
	private String ComDataFinal;
	private String ComSubstitui;
	private String ComInformacao;
	/**
	 * Validity bounds are kept apart from ComDataInicial and ComDataFinal, and nothing here
	 * relates the two pairs.
	 */
	private String ComVigIni;
	private String ComVigFin;
	private String ComAtivo;
	private String ComObrigatorio;
	private String ComUsuario;
	private String ComManchete;
	private String Descricao;
	/**
	 * TipoID holds a numeric type beside the textual ComTipo, and the class keeps no link between
	 * them.
	 */
	private int TipoID;
	private int ComPostoID;
	
	

	public int getComPostoID() {
		return ComPostoID;
	}
	public void setComPostoID(int comPostoID) {
		ComPostoID = comPostoID;
	}
	public int getComID() {
		return ComID;
	}
	public void setComID(int comID) {
		ComID = comID;
	}
	public String getComManchete() {
		return ComManchete;
	}
	public void setComManchete(String comManchete) {
		ComManchete = comManchete;
	}
	public String getComCodigo() {
		return ComCodigo;
	}
	public void setComCodigo(String comCodigo) {
		ComCodigo = comCodigo;
	}
	public String getComSubstitui() {
		return ComSubstitui;
	}
	public void setComSubstitui(String comSubstitui) {
		ComSubstitui = comSubstitui;
	}
	public String getComDestaque() {
		return ComDestaque;
	}
	public void setComDestaque(String comDestaque) {
		ComDestaque = comDestaque;
	}
	public String getComRotulo() {
		return ComRotulo;
	}
	public void setComRotulo(String comRotulo) {
		ComRotulo = comRotulo;
	}
	public String getComDataInicial() {
		return ComDataInicial;
	}
	public void setComDataInicial(String comDataInicial) {
		ComDataInicial = comDataInicial;
	}
	public String getComDataFinal() {
		return ComDataFinal;
	}
	public void setComDataFinal(String comDataFinal) {
		ComDataFinal = comDataFinal;
	}
	public String getComInformacao() {
		return ComInformacao;
	}
	public void setComInformacao(String comInformacao) {
		ComInformacao = comInformacao;
	}
	public String getComVigIni() {
		return ComVigIni;
	}
	public void setComVigIni(String comVigIni) {
		ComVigIni = comVigIni;
	}
	public String getComVigFin() {
		return ComVigFin;
	}
	public void setComVigFin(String comVigFin) {
		ComVigFin = comVigFin;
	}
	public String getComAtivo() {
		return ComAtivo;
	}
	public void setComAtivo(String comAtivo) {
		ComAtivo = comAtivo;
	}
	public String getComObrigatorio() {
		return ComObrigatorio;
	}
	public void setComObrigatorio(String comObrigatorio) {
		ComObrigatorio = comObrigatorio;
	}
	public String getComUsuario() {
		return ComUsuario;
	}
	public void setComUsuario(String comUsuario) {
		ComUsuario = comUsuario;
	}
	public String getComTipo() {
		return ComTipo;
	}
	public void setComTipo(String comTipo) {
		ComTipo = comTipo;
	}
	public String getDescricao() {
		return Descricao;
	}
	public void setDescricao(String descricao) {
		Descricao = descricao;
	}
	public int getTipoID() {
		return TipoID;
	}
	public void setTipoID(int tipoID) {
		TipoID = tipoID;
	}
    
}
