package br.gov.sp.prodesp.spservicos.agenda.model.privado;

/**
 * Horário livre de um posto numa data, no formato "HHmm".
 */
public class HorarioEntity {

	private String horario;

	public String getHorario() {
		return horario;
	}
}
