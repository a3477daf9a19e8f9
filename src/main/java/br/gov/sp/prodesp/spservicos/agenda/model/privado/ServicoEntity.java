package br.gov.sp.prodesp.spservicos.agenda.model.privado;

/**
 * Serviço que pode ser agendado, com o seu órgão.
 */
public class ServicoEntity {

	private int identificador;
	private String nome;
	private OrgaoEntity orgaoTO;

	public int getIdentificador() {
		return identificador;
	}

	public String getNome() {
		return nome;
	}

	public OrgaoEntity getOrgaoTO() {
		return orgaoTO;
	}
}
