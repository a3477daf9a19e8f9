/*
 * Serializable holder for a user's e-mail, password, device number, name, RG and CPF. RG and CPF
 * can be set here but have no getters, so this class itself never reads them back.
 */
package br.gov.sp.prodesp.spservicos.agenda.model;

import java.io.Serializable;

/**
 * Usuário do agendamento: dados pessoais e a conta usada no serviço.
 */
public class Usuario implements Serializable {

	private static final long serialVersionUID = 1L;

	private String email;
	/**
	 * The password is an ordinary field, written out with the rest of the object when it is
	 * serialized.
	 */
	private String senha;
	private String numDispositivo;
	private String nome;
	private String rg;
	private String cpf;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getNumDispositivo() {
		return numDispositivo;
	}

	public void setNumDispositivo(String numDispositivo) {
		this.numDispositivo = numDispositivo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}
}
