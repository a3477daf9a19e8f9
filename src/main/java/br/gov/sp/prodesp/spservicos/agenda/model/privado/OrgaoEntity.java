package br.gov.sp.prodesp.spservicos.agenda.model.privado;

/**
 * Órgão responsável por um serviço do agendamento (campo orgaoTO do serviço).
 */
public class OrgaoEntity {

	private int identificador;
	private String nome;

	public int getIdentificador() {
		return identificador;
	}

	public String getNome() {
		return nome;
	}
}
