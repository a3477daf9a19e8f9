/*
 * Aggregate for one service sheet that the detail fragments read through the hosting activity. It
 * holds each section of the sheet (description, parameters, when, conditions, documents, payment,
 * conclusion, where, other info, requester categories) plus menu data and the raw JSON text.
 * Accessors store and return references directly, so a caller mutating a returned list changes
 * this sheet. The fragments dereference getOutrasInformacoes, getQuandoSolicitar,
 * getQuantoOndeComoPagar and getParametros without null checks, so those sections must be set
 * before their screens are built. Serializing succeeds only if every referenced section object and
 * list implementation is itself serializable.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import br.gov.sp.prodesp.spservicos.guia.model.ficha.ConclusaoRetirada;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.CondicaoParaSolicitar;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.Descricao;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.DocumentoFormulario;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.MenuFicha;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.OndeSolicitar;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.OutrasInformacoes;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.Parametros;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.QuandoSolicitar;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.QuantoOndeComoPagar;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.SolicitanteCategoria;

import java.io.Serializable;
import java.util.List;

public class FichaServico extends AbstractModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The fields Descricao and Parametros share names with their types. Inside this class a bare
	 * Descricao in an expression therefore means the field, which is what the setters assign.
	 */
	private Descricao Descricao;
	/**
	 * Each OpcoesMenu entry carries its own copies of section types also held below, and this
	 * class never copies between them.
	 */
	private List<OpcoesMenu> OpcoesMenu;
	private Parametros Parametros;
	private QuandoSolicitar quandoSolicitar;
	private List<CondicaoParaSolicitar> condicoesParaSolicitar;
	private List<DocumentoFormulario> documentosFormularios;
	private QuantoOndeComoPagar quantoOndeComoPagar;
	private ConclusaoRetirada conclusaoRetirada;
	private List<OndeSolicitar> ondeSolicitar;
	private OutrasInformacoes outrasInformacoes;
	private List<SolicitanteCategoria> SolicitantesCategorias;
	
	/**
	 * These "superior" lists are stored independently of SolicitantesCategorias and
	 * condicoesParaSolicitar; nothing here derives one from the other.
	 */
	private List<SolicitanteCategoria> listSolicSuperior;
	private List<CondicaoParaSolicitar> listCondicoesSuperior;

	private List<MenuFicha> menuFicha;
	
	/**
	 * The raw JSON is kept next to the parsed fields, but no method here keeps it in sync when a
	 * section setter runs.
	 */
	private String jsonFichaServico;

	public List<MenuFicha> getMenuFicha() {
		return menuFicha;
	}
	public void setMenuFicha(List<MenuFicha> menuFicha) {
		this.menuFicha = menuFicha;
	}
	
	public Descricao getDescricao() {
		return Descricao;
	}
	public void setDescricao(Descricao descricao) {
		Descricao = descricao;
	}
	public List<OpcoesMenu> getOpcoesMenu() {
		return OpcoesMenu;
	}
	public void setOpcoesMenu(List<OpcoesMenu> opcoesMenu) {
		OpcoesMenu = opcoesMenu;
	}
	public Parametros getParametros() {
		return Parametros;
	}
	public void setParametros(Parametros parametros) {
		Parametros = parametros;
	}
	public QuandoSolicitar getQuandoSolicitar() {
		return quandoSolicitar;
	}
	public void setQuandoSolicitar(QuandoSolicitar quandoSolicitar) {
		this.quandoSolicitar = quandoSolicitar;
	}
	public List<CondicaoParaSolicitar> getCondicoesParaSolicitar() {
		return condicoesParaSolicitar;
	}
	public void setCondicoesParaSolicitar(
			List<CondicaoParaSolicitar> condicoesParaSolicitar) {
		this.condicoesParaSolicitar = condicoesParaSolicitar;
	}
	public List<DocumentoFormulario> getDocumentosFormularios() {
		return documentosFormularios;
	}
	public void setDocumentosFormularios(
			List<DocumentoFormulario> documentosFormularios) {
		this.documentosFormularios = documentosFormularios;
	}
	public QuantoOndeComoPagar getQuantoOndeComoPagar() {
		return quantoOndeComoPagar;
	}
	public void setQuantoOndeComoPagar(QuantoOndeComoPagar quantoOndeComoPagar) {
		this.quantoOndeComoPagar = quantoOndeComoPagar;
	}
	public ConclusaoRetirada getConclusaoRetirada() {
		return conclusaoRetirada;
	}
	public void setConclusaoRetirada(ConclusaoRetirada conclusaoRetirada) {
		this.conclusaoRetirada = conclusaoRetirada;
	}
	public List<OndeSolicitar> getOndeSolicitar() {
		return ondeSolicitar;
	}
	public void setOndeSolicitar(List<OndeSolicitar> ondeSolicitar) {
		this.ondeSolicitar = ondeSolicitar;
	}
	public OutrasInformacoes getOutrasInformacoes() {
		return outrasInformacoes;
	}
	public void setOutrasInformacoes(OutrasInformacoes outrasInformacoes) {
		this.outrasInformacoes = outrasInformacoes;
	}
	public List<SolicitanteCategoria> getSolicitantesCategorias() {
		return SolicitantesCategorias;
	}
	public void setSolicitantesCategorias(
			List<SolicitanteCategoria> solicitantesCategorias) {
		SolicitantesCategorias = solicitantesCategorias;
	}
	public List<SolicitanteCategoria> getListSolicSuperior() {
		return listSolicSuperior;
	}
	public void setListSolicSuperior(List<SolicitanteCategoria> listSolicSuperior) {
		this.listSolicSuperior = listSolicSuperior;
	}
	public List<CondicaoParaSolicitar> getListCondicoesSuperior() {
		return listCondicoesSuperior;
	}
	public void setListCondicoesSuperior(
			List<CondicaoParaSolicitar> listCondicoesSuperior) {
		this.listCondicoesSuperior = listCondicoesSuperior;
	}
	public String getJsonFichaServico() {
		return jsonFichaServico;
	}
	public void setJsonFichaServico(String jsonFichaServico) {
		this.jsonFichaServico = jsonFichaServico;
	}
}
