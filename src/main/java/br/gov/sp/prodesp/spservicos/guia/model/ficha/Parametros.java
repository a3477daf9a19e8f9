/*
 * Holds eight text settings as a serializable bean with plain getters and setters. No value is
 * parsed, defaulted or checked. Even a setting that reads like a flag, such as
 * ExisteComunicadoServico, arrives and leaves as a String, so its meaning has to be taken from the
 * text.
 */
package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;

public class Parametros implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String ParamFichaServicoConclusao;
	
	private String ParamFichaServicoPagamento;
		
	private String ParamFichaServicoAtencao;
	
	private String ParamFichaServicoOnde;
	
	private String ParamFichaServicoAlertEvento;
	
	/**
	 * The lowercase "docform" ending is carried exactly into getParamFichaServicodocform and
	 * setParamFichaServicodocform. Anything that matches accessors by name must use the same
	 * casing.
	 */
	private String ParamFichaServicodocform;
	
	private String ParamFalhaSite;
	
	/**
	 * This is a String rather than a boolean, so there is no isExisteComunicadoServico accessor. A
	 * null value means it was never set.
	 */
	private String ExisteComunicadoServico;

	public String getParamFichaServicoConclusao() {
		return ParamFichaServicoConclusao;
	}

	public void setParamFichaServicoConclusao(String paramFichaServicoConclusao) {
		ParamFichaServicoConclusao = paramFichaServicoConclusao;
	}

	public String getParamFichaServicoPagamento() {
		return ParamFichaServicoPagamento;
	}

	public void setParamFichaServicoPagamento(String paramFichaServicoPagamento) {
		ParamFichaServicoPagamento = paramFichaServicoPagamento;
	}

	public String getParamFichaServicoAtencao() {
		return ParamFichaServicoAtencao;
	}

	public void setParamFichaServicoAtencao(String paramFichaServicoAtencao) {
		ParamFichaServicoAtencao = paramFichaServicoAtencao;
	}

	public String getParamFichaServicoOnde() {
		return ParamFichaServicoOnde;
	}

	public void setParamFichaServicoOnde(String paramFichaServicoOnde) {
		ParamFichaServicoOnde = paramFichaServicoOnde;
	}

	public String getParamFichaServicoAlertEvento() {
		return ParamFichaServicoAlertEvento;
	}

	public void setParamFichaServicoAlertEvento(String paramFichaServicoAlertEvento) {
		ParamFichaServicoAlertEvento = paramFichaServicoAlertEvento;
	}

	public String getParamFichaServicodocform() {
		return ParamFichaServicodocform;
	}

	public void setParamFichaServicodocform(String paramFichaServicodocform) {
		ParamFichaServicodocform = paramFichaServicodocform;
	}

	public String getParamFalhaSite() {
		return ParamFalhaSite;
	}

	public void setParamFalhaSite(String paramFalhaSite) {
		ParamFalhaSite = paramFalhaSite;
	}

	public String getExisteComunicadoServico() {
		return ExisteComunicadoServico;
	}

	public void setExisteComunicadoServico(String existeComunicadoServico) {
		ExisteComunicadoServico = existeComunicadoServico;
	}

}
