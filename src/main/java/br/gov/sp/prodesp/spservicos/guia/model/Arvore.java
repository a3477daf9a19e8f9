/*
 * Serializable model that pairs a service's integer id and name with a MaisSolicitado flag kept as
 * a String. It inherits the error code and message from AbstractModel.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

public class Arvore  extends AbstractModel  implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the stream compatible across changes that Java serialization
	 * treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private Integer ArvId;
	private String NomeServico;
	private String MaisSolicitado;

	public Integer getArvId() {
		return ArvId;
	}
	public void setArvId(Integer arvId) {
		ArvId = arvId;
	}
	public String getNomeServico() {
		return NomeServico;
	}
	public void setNomeServico(String nomeServico) {
		NomeServico = nomeServico;
	}
	public String getMaisSolicitado() {
		return MaisSolicitado;
	}
	public void setMaisSolicitado(String maisSolicitado) {
		MaisSolicitado = maisSolicitado;
	}
}
