/*
 * Pairs a list of Posto with a list of RegraAbrangenciaResultados, a type whose name differs from
 * this one only by a final s. Both lists are null until set.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;
import java.util.List;

public class RegraAbrangenciaResultado extends AbstractModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<Posto> Postos;
	private List<RegraAbrangenciaResultados> Resultados;
	
	public List<RegraAbrangenciaResultados> getResultados() {
		return Resultados;
	}
	public void setResultados(List<RegraAbrangenciaResultados> resultados) {
		Resultados = resultados;
	}
	public List<Posto> getPostos() {
		return Postos;
	}
	public void setPostos(List<Posto> postos) {
		Postos = postos;
	}

}
