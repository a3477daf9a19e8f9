/*
 * One section entry of a service sheet's menu, held in FichaServico's OpcoesMenu list. It combines
 * metadata with up to seven section payloads of the same types FichaServico holds at its top
 * level. The metadata covers an active flag, creation and update dates and logins, a section id, a
 * sequence and a link. Nothing here checks which payloads are set, so any of them may be null.
 * Most metadata is kept as Strings exactly as received, and the class has no AbstractModel error
 * fields.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import br.gov.sp.prodesp.spservicos.guia.model.ficha.ConclusaoRetirada;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.CondicaoParaSolicitar;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.DocumentoFormulario;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.OndeSolicitar;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.OutrasInformacoes;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.QuandoSolicitar;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.QuantoOndeComoPagar;

import java.io.Serializable;
import java.util.List;

public class OpcoesMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The active flag is a String, so callers test it by text comparison and must handle null.
	 */
	private String Ativo;
	/**
	 * Update and creation dates are Strings with no parsing.
	 */
	private String DataAtu;
	private String DataCria;
	private String DescSecao;
	private String LoginAtu;
	private String LoginCria;
	private Integer SecaoID;
	/**
	 * Because Sequencia is a String, sorting by it is lexical: "10" sorts before "2" since '1' <
	 * '2'. A numeric order needs a parse.
	 */
	private String Sequencia;
	/**
	 * Vinculo is stored as a String and never interpreted in this class.
	 */
	private String Vinculo;

	/**
	 * As in FichaServico, these fields share names with their types, so a bare name in an
	 * expression here means the field.
	 */
	private List<CondicaoParaSolicitar> CondicoesParaSolicitar;
	private List<DocumentoFormulario> DocumentosFormularios;
	private QuantoOndeComoPagar QuantoOndeComoPagar;
	/**
	 * The "where to request" payload is named OndeSolicitarPostos here but ondeSolicitar in
	 * FichaServico. No code here maps one to the other.
	 */
	private List<OndeSolicitar> OndeSolicitarPostos;
	private ConclusaoRetirada ConclusaoRetirada;
	private OutrasInformacoes OutrasInformacoes;
	private QuandoSolicitar QuandoSolicitar;
	
	public String getAtivo() {
		return Ativo;
	}

	public void setAtivo(String ativo) {
		Ativo = ativo;
	}

	public String getDataAtu() {
		return DataAtu;
	}

	public void setDataAtu(String dataAtu) {
		DataAtu = dataAtu;
	}

	public String getDataCria() {
		return DataCria;
	}

	public void setDataCria(String dataCria) {
		DataCria = dataCria;
	}

	public String getDescSecao() {
		return DescSecao;
	}

	public void setDescSecao(String descSecao) {
		DescSecao = descSecao;
	}

	public String getLoginAtu() {
		return LoginAtu;
	}

	public void setLoginAtu(String loginAtu) {
		LoginAtu = loginAtu;
	}

	public String getLoginCria() {
		return LoginCria;
	}

	public void setLoginCria(String loginCria) {
		LoginCria = loginCria;
	}

	public Integer getSecaoID() {
		return SecaoID;
	}

	public void setSecaoID(Integer secaoID) {
		SecaoID = secaoID;
	}

	public String getSequencia() {
		return Sequencia;
	}

	public void setSequencia(String sequencia) {
		Sequencia = sequencia;
	}

	public String getVinculo() {
		return Vinculo;
	}

	public void setVinculo(String vinculo) {
		Vinculo = vinculo;
	}

	public List<CondicaoParaSolicitar> getCondicoesParaSolicitar() {
		return CondicoesParaSolicitar;
	}

	public void setCondicoesParaSolicitar(
			List<CondicaoParaSolicitar> condicoesParaSolicitar) {
		CondicoesParaSolicitar = condicoesParaSolicitar;
	}

	public List<DocumentoFormulario> getDocumentosFormularios() {
		return DocumentosFormularios;
	}

	public void setDocumentosFormularios(
			List<DocumentoFormulario> documentosFormularios) {
		DocumentosFormularios = documentosFormularios;
	}

	public QuantoOndeComoPagar getQuantoOndeComoPagar() {
		return QuantoOndeComoPagar;
	}

	public void setQuantoOndeComoPagar(QuantoOndeComoPagar quantoOndeComoPagar) {
		QuantoOndeComoPagar = quantoOndeComoPagar;
	}

	public List<OndeSolicitar> getOndeSolicitarPostos() {
		return OndeSolicitarPostos;
	}

	public void setOndeSolicitarPostos(List<OndeSolicitar> ondeSolicitarPostos) {
		OndeSolicitarPostos = ondeSolicitarPostos;
	}

	public ConclusaoRetirada getConclusaoRetirada() {
		return ConclusaoRetirada;
	}

	public void setConclusaoRetirada(ConclusaoRetirada conclusaoRetirada) {
		ConclusaoRetirada = conclusaoRetirada;
	}

	public OutrasInformacoes getOutrasInformacoes() {
		return OutrasInformacoes;
	}

	public void setOutrasInformacoes(OutrasInformacoes outrasInformacoes) {
		OutrasInformacoes = outrasInformacoes;
	}

	public QuandoSolicitar getQuandoSolicitar() {
		return QuandoSolicitar;
	}

	public void setQuandoSolicitar(QuandoSolicitar quandoSolicitar) {
		QuandoSolicitar = quandoSolicitar;
	}

}
