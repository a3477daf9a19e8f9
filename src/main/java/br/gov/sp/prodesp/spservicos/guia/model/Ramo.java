/*
 * Holds one node of a tree: Integer, String and List fields behind plain accessors, where Filhos
 * holds further Ramo objects, so a node carries its whole subtree. Setters store what they are
 * given without checks, and getters return the stored references. Dates are kept as text.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;
import java.util.List;

public class Ramo extends AbstractModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private Integer ComunicadoRamo;
	private String DtHoje;
	private String DtVigenciaServicoFim;
	private String DtVigenciaServicoInicio;
	private Integer IDPai;
	private Integer IDRamo;
	private String IdServico;
	private String Pergunta;
	private String RedirecionaDisque;
	/**
	 * Only an Integer; holding it does not load or link the RegraAbrangencia model object of the
	 * same name.
	 */
	private Integer RegraAbrangencia;
	private String Rotulo;
	private String SituacaoErro;
	private String UltimoRamo;
	/**
	 * Null until set. The setter keeps the caller's list itself, so later changes to that list
	 * show through getFilhos. A recursive walk stops at a null or empty list and never ends if a
	 * node sits in its own subtree.
	 */
	private List<Ramo> Filhos;
		
	public Integer getComunicadoRamo() {
		return ComunicadoRamo;
	}

	public void setComunicadoRamo(Integer comunicadoRamo) {
		this.ComunicadoRamo = comunicadoRamo;
	}

	public String getDtHoje() {
		return DtHoje;
	}

	public void setDtHoje(String dtHoje) {
		this.DtHoje = dtHoje;
	}

	public String getDtVigenciaServicoFim() {
		return DtVigenciaServicoFim;
	}

	public void setDtVigenciaServicoFim(String dtVigenciaServicoFim) {
		this.DtVigenciaServicoFim = dtVigenciaServicoFim;
	}

	public String getDtVigenciaServicoInicio() {
		return DtVigenciaServicoInicio;
	}

	public void setDtVigenciaServicoInicio(String dtVigenciaServicoInicio) {
		this.DtVigenciaServicoInicio = dtVigenciaServicoInicio;
	}

	/**
	 * The first two letters after get are capitals, so the bean property stays IDPai, while
	 * getIdServico gives idServico.
	 */
	public Integer getIDPai() {
		return IDPai;
	}

	public void setIDPai(Integer iDPai) {
		this.IDPai = iDPai;
	}

	public Integer getIDRamo() {
		return IDRamo;
	}

	public void setIDRamo(Integer iDRamo) {
		this.IDRamo = iDRamo;
	}

	public String getIdServico() {
		return IdServico;
	}

	public void setIdServico(String idServico) {
		this.IdServico = idServico;
	}

	public String getPergunta() {
		return Pergunta;
	}

	public void setPergunta(String pergunta) {
		this.Pergunta = pergunta;
	}

	public String getRedirecionaDisque() {
		return RedirecionaDisque;
	}

	public void setRedirecionaDisque(String redirecionaDisque) {
		this.RedirecionaDisque = redirecionaDisque;
	}

	public Integer getRegraAbrangencia() {
		return RegraAbrangencia;
	}

	public void setRegraAbrangencia(Integer regraAbrangencia) {
		this.RegraAbrangencia = regraAbrangencia;
	}

	public String getRotulo() {
		return Rotulo;
	}

	public void setRotulo(String rotulo) {
		this.Rotulo = rotulo;
	}

	public String getSituacaoErro() {
		return SituacaoErro;
	}

	public void setSituacaoErro(String situacaoErro) {
		this.SituacaoErro = situacaoErro;
	}

	public String getUltimoRamo() {
		return UltimoRamo;
	}

	public void setUltimoRamo(String ultimoRamo) {
		this.UltimoRamo = ultimoRamo;
	}

	public List<Ramo> getFilhos() {
		return Filhos;
	}

	public void setFilhos(List<Ramo> filhos) {
		this.Filhos = filhos;
	}
}
