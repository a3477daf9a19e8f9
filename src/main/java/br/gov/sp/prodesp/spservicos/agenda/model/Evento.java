package br.gov.sp.prodesp.spservicos.agenda.model;

/**
 * Evento enviado ao serviço de eventos (login, início de agendamento), serializado pelo gson.
 */
public class Evento {

	private final String id_cidadao;
	private final String id_atendimento;
	private final String tipo;

	public Evento(String idCidadao, String idAtendimento, String tipo) {
		this.id_cidadao = idCidadao;
		this.id_atendimento = idAtendimento;
		this.tipo = tipo;
	}
}
