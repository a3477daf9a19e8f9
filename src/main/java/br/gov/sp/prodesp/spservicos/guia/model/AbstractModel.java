/*
 * Base of most models, adding an error code and message pair with plain accessors and no
 * validation.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

public abstract class AbstractModel {
	
	private Integer Erro;
	private String MsgErro;
	
	public Integer getErro() {
		return Erro;
	}
	public void setErro(Integer erro) {
		Erro = erro;
	}
	public String getMsgErro() {
		return MsgErro;
	}
	public void setMsgErro(String msgErro) {
		MsgErro = msgErro;
	}
}
