/*
 * Groups a list of RegrasAbrangencia with three separate lists of RegraAbrangenciaCriterio, behind
 * accessors that store and return the caller's list references. The three criterion lists share no
 * index or link with each other or with the numbered label fields of RegrasAbrangencia, so the
 * reading code does any pairing by number.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;
import java.util.List;

public class RegraAbrangencia extends AbstractModel implements Serializable{
			
	private static final long serialVersionUID = 1L;
	
	private List<RegrasAbrangencia> RegrasAbrangencia;	
	private List<RegraAbrangenciaCriterio> Criterios1;
	private List<RegraAbrangenciaCriterio> Criterios2;		
	private List<RegraAbrangenciaCriterio> Criterios3;
	
	
	public List<RegrasAbrangencia> getRegrasAbrangencia() {
		return RegrasAbrangencia;
	}
	public void setRegrasAbrangencia(List<RegrasAbrangencia> regrasAbrangencia) {
		RegrasAbrangencia = regrasAbrangencia;
	}
	public List<RegraAbrangenciaCriterio> getCriterios1() {
		return Criterios1;
	}
	public void setCriterios1(List<RegraAbrangenciaCriterio> criterios1) {
		Criterios1 = criterios1;
	}
	public List<RegraAbrangenciaCriterio> getCriterios2() {
		return Criterios2;
	}
	public void setCriterios2(List<RegraAbrangenciaCriterio> criterios2) {
		Criterios2 = criterios2;
	}
	public List<RegraAbrangenciaCriterio> getCriterios3() {
		return Criterios3;
	}
	public void setCriterios3(List<RegraAbrangenciaCriterio> criterios3) {
		Criterios3 = criterios3;
	}	
	
}
