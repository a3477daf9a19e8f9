package br.gov.sp.prodesp.spservicos.agenda.model.privado;

import java.util.ArrayList;

/**
 * Retorno das consultas de dias livres: a lista de datas "yyyyMMdd".
 */
public class RetornoCalendar extends Retorno {

	private ArrayList<String> lista;

	public RetornoCalendar() {
		super();
	}

	public ArrayList<String> getLista() {
		return lista;
	}

	public void setLista(ArrayList<String> lista) {
		this.lista = lista;
	}
}
