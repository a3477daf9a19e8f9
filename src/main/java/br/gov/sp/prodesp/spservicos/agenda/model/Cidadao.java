/*
 * Serializable holder for a cidadão's date of birth as text, so that an Agenda holding it can be
 * serialized whole.
 */
package br.gov.sp.prodesp.spservicos.agenda.model;

import java.io.Serializable;

/**
 * Cidadão de um agendamento guardado no aparelho.
 */
public class Cidadao implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dataNascimento;

	public String getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(String dataNascimento) {
		this.dataNascimento = dataNascimento;
	}
}
