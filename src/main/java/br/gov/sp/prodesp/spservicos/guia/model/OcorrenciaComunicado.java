/*
 * Wraps a list of Ocorrencia with AbstractModel's error fields. The class itself does not
 * implement Serializable.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.util.List;

public class OcorrenciaComunicado extends AbstractModel {
	
	private List<Ocorrencia> Ocorrencias;

	public List<Ocorrencia> getOcorrencias() {
		return Ocorrencias;
	}

	public void setOcorrencias(List<Ocorrencia> ocorrencias) {
		Ocorrencias = ocorrencias;
	}
	
}
