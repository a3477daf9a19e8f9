/*
 * Mutable holder for one agendamento, serializable so a whole booking can be written and read back
 * with Java serialization. It pairs ids with display names for órgão, posto and service, and keeps
 * the date and time as strings, plus channel, protocol, guide number and the cidadão. Setters are
 * independent, so each screen can fill its own part in any order.
 */
package br.gov.sp.prodesp.spservicos.agenda.model;

import java.io.Serializable;

/**
 * Agendamento em montagem pelas telas (serviço, órgão, posto, data e hora) ou guardado no aparelho.
 * dataAgenda é "dd/MM/yyyy", horaAgenda "HH:mm:ss" e horario "dd/MM/yyyy HH:mm:ss".
 */
public class Agenda implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances saved before a compatible field change readable
	 * afterwards.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is an Integer, so it stays null until an id is assigned; the int ids below default to 0
	 * instead.
	 */
	private Integer idAgenda;
	private int idOrgao;
	private String nomeOrgao;
	private int idLocal;
	private String nomeLocal;
	private int idServico;
	private String nomeServico;
	private String endereco;
	private String dataAgenda;
	private String horaAgenda;
	/**
	 * Nothing here keeps horario in step with dataAgenda and horaAgenda, so whoever sets one must
	 * set the others: "21/03/2013" and "09:30:00" give "21/03/2013 09:30:00".
	 */
	private String horario;
	private String canalEvento;
	private String protocolo;
	/**
	 * This is a nullable Integer, so an agendamento without a guide number holds null rather than
	 * 0.
	 */
	private Integer fichaGuia;
	/**
	 * Cidadao must stay Serializable, since serializing an Agenda walks into this field.
	 */
	private Cidadao cidadao;

	public Integer getIdAgenda() {
		return idAgenda;
	}

	public void setIdAgenda(Integer idAgenda) {
		this.idAgenda = idAgenda;
	}

	public int getIdOrgao() {
		return idOrgao;
	}

	public void setIdOrgao(int idOrgao) {
		this.idOrgao = idOrgao;
	}

	public String getNomeOrgao() {
		return nomeOrgao;
	}

	public void setNomeOrgao(String nomeOrgao) {
		this.nomeOrgao = nomeOrgao;
	}

	public int getIdLocal() {
		return idLocal;
	}

	public void setIdLocal(int idLocal) {
		this.idLocal = idLocal;
	}

	public String getNomeLocal() {
		return nomeLocal;
	}

	public void setNomeLocal(String nomeLocal) {
		this.nomeLocal = nomeLocal;
	}

	public int getIdServico() {
		return idServico;
	}

	public void setIdServico(int idServico) {
		this.idServico = idServico;
	}

	public String getNomeServico() {
		return nomeServico;
	}

	public void setNomeServico(String nomeServico) {
		this.nomeServico = nomeServico;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getDataAgenda() {
		return dataAgenda;
	}

	public void setDataAgenda(String dataAgenda) {
		this.dataAgenda = dataAgenda;
	}

	public String getHoraAgenda() {
		return horaAgenda;
	}

	public void setHoraAgenda(String horaAgenda) {
		this.horaAgenda = horaAgenda;
	}

	public String getHorario() {
		return horario;
	}

	public void setHorario(String horario) {
		this.horario = horario;
	}

	public String getCanalEvento() {
		return canalEvento;
	}

	public void setCanalEvento(String canalEvento) {
		this.canalEvento = canalEvento;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public Integer getFichaGuia() {
		return fichaGuia;
	}

	public void setFichaGuia(Integer fichaGuia) {
		this.fichaGuia = fichaGuia;
	}

	public Cidadao getCidadao() {
		return cidadao;
	}

	public void setCidadao(Cidadao cidadao) {
		this.cidadao = cidadao;
	}
}
