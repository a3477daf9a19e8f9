package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

/**
 * Answers given in the coverage-rule questionnaire: the branch id, up to three criterion values
 * ("" when not asked) and the rule's message shown when no post serves them.
 */
public class RegraParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer idRamo;
	private String param1 = "";
	private String param2 = "";
	private String param3 = "";
	private String msgErro;

	public Integer getIdRamo() {
		return idRamo;
	}
	public void setIdRamo(Integer idRamo) {
		this.idRamo = idRamo;
	}
	public String getParam1() {
		return param1;
	}
	public void setParam1(String param1) {
		this.param1 = param1;
	}
	public String getParam2() {
		return param2;
	}
	public void setParam2(String param2) {
		this.param2 = param2;
	}
	public String getParam3() {
		return param3;
	}
	public void setParam3(String param3) {
		this.param3 = param3;
	}
	public String getMsgErro() {
		return msgErro;
	}
	public void setMsgErro(String msgErro) {
		this.msgErro = msgErro;
	}
}
