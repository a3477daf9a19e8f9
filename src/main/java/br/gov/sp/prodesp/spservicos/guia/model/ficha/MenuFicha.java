package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;

/**
 * One entry of the service sheet's drawer: the section code (0 = description, 1 to 7 = SecaoID)
 * and its title, which the drawer's list shows.
 */
public class MenuFicha implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer codigo;
	private String descricao;

	public Integer getCodigo() {
		return codigo;
	}
	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		return descricao;
	}
}
