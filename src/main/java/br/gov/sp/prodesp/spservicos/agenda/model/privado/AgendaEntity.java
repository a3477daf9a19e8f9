/*
 * Serializable bean carrying one booking's citizen, place, agency, service, time and protocol
 * data. AgendaReservarTask turns an instance into the JSON body of its put call through Gson, so
 * field names double as JSON keys and renaming a field changes the request. Getters and setters
 * only store and return values; nothing is validated or derived here.
 */
package br.gov.sp.prodesp.spservicos.agenda.model.privado;

import java.io.Serializable;
import java.util.ArrayList;

public class AgendaEntity implements Serializable {

	/**
	 * Static, so Gson leaves it out of the JSON body; it only versions Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed fields like this one are null until set, and Gson's default output omits null fields,
	 * so an unset value sends no key at all.
	 */
	private Integer idAgenda;
	private String nomeCidadao;
	private String emailCidadao;

	private String canalEvento;

	private String nomeLocal;
	private String endereco;
	private String nomeOrgao;
	private String descricaoServico;
	private String documentosNecessarios;
	/**
	 * Kept apart from horario; this class never derives one from the other.
	 */
	private String horaIni;
	private String horario;
	private String numeroProtocolo;
	private String numeroProtocoloFormatado;
	/**
	 * Primitive ints default to 0 and Gson always writes them, so an unset id goes out as 0
	 * instead of being omitted.
	 */
	private int idOrgao;
	private int idLocal;
	private int idServico;
	private Integer fichaGuia;
	/**
	 * Stored as a Long number, not a formatted string; this class fixes no unit for it.
	 */
	private Long dataNascimentoCidadao;
	private String sa_id_atendimento;
	private String sa_id_cidadao;

	/**
	 * Package-private, unlike the other fields, yet Gson still serializes it; the setter stores
	 * the caller's list reference itself, so later changes to that list show through here.
	 */
	ArrayList<String> msg;

	private String origem;

	/**
	 * Boxed Boolean with three states, null meaning never set.
	 */
	private Boolean dirty;

	private String cpf;

	private Boolean exibirGoogleCalendar;

	public Integer getIdAgenda() {
		return idAgenda;
	}

	public void setIdAgenda(Integer idAgenda) {
		this.idAgenda = idAgenda;
	}

	public String getNomeCidadao() {
		return nomeCidadao;
	}

	public void setNomeCidadao(String nomeCidadao) {
		this.nomeCidadao = nomeCidadao;
	}

	public String getEmailCidadao() {
		return emailCidadao;
	}

	public void setEmailCidadao(String emailCidadao) {
		this.emailCidadao = emailCidadao;
	}

	public String getNomeLocal() {
		return nomeLocal;
	}

	public void setNomeLocal(String nomeLocal) {
		this.nomeLocal = nomeLocal;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getNomeOrgao() {
		return nomeOrgao;
	}

	public void setNomeOrgao(String nomeOrgao) {
		this.nomeOrgao = nomeOrgao;
	}

	public String getDescricaoServico() {
		return descricaoServico;
	}

	public void setDescricaoServico(String descricaoServico) {
		this.descricaoServico = descricaoServico;
	}

	public String getDocumentosNecessarios() {
		return documentosNecessarios;
	}

	public void setDocumentosNecessarios(String documentosNecessarios) {
		this.documentosNecessarios = documentosNecessarios;
	}

	public String getHoraIni() {
		return horaIni;
	}

	public void setHoraIni(String horaIni) {
		this.horaIni = horaIni;
	}

	public String getHorario() {
		return horario;
	}

	public void setHorario(String horario) {
		this.horario = horario;
	}

	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}

	public void setNumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}

	public String getNumeroProtocoloFormatado() {
		return numeroProtocoloFormatado;
	}

	public void setNumeroProtocoloFormatado(String numeroProtocoloFormatado) {
		this.numeroProtocoloFormatado = numeroProtocoloFormatado;
	}

	public ArrayList<String> getMsg() {
		return msg;
	}

	public void setMsg(ArrayList<String> msg) {
		this.msg = msg;
	}

	public int getIdOrgao() {
		return idOrgao;
	}

	public void setIdOrgao(int idOrgao) {
		this.idOrgao = idOrgao;
	}

	public int getIdLocal() {
		return idLocal;
	}

	public void setIdLocal(int idLocal) {
		this.idLocal = idLocal;
	}

	public int getIdServico() {
		return idServico;
	}

	public void setIdServico(int idServico) {
		this.idServico = idServico;
	}

	public Integer getFichaGuia() {
		return fichaGuia;
	}

	public void setFichaGuia(Integer fichaGuia) {
		this.fichaGuia = fichaGuia;
	}

	public Long getDataNascimentoCidadao() {
		return dataNascimentoCidadao;
	}

	public void setDataNascimentoCidadao(Long dataNascimentoCidadao) {
		this.dataNascimentoCidadao = dataNascimentoCidadao;
	}

	public String getSa_id_atendimento() {
		return sa_id_atendimento;
	}

	public void setSa_id_atendimento(String sa_id_atendimento) {
		this.sa_id_atendimento = sa_id_atendimento;
	}

	public String getSa_id_cidadao() {
		return sa_id_cidadao;
	}

	public void setSa_id_cidadao(String sa_id_cidadao) {
		this.sa_id_cidadao = sa_id_cidadao;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public Boolean getDirty() {
		return dirty;
	}

	public void setDirty(Boolean dirty) {
		this.dirty = dirty;
	}
	
	/**
	 * Returns the boxed field, so unboxing it into a boolean while it is unset throws
	 * NullPointerException.
	 */
	public Boolean isExibirGoogleCalendar() {
		return exibirGoogleCalendar;
	}
	
	public void setExibirGoogleCalendar(Boolean exibirGoogleCalendar){
		this.exibirGoogleCalendar=exibirGoogleCalendar;
	}

	public String getCanalEvento() {
		return canalEvento;
	}

	public void setCanalEvento(String canalEvento) {
		this.canalEvento = canalEvento;
	}
}
