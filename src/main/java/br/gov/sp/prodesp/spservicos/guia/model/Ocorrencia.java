/*
 * Serializable occurrence record of an id, a script string, a reason, and a date and time kept as
 * separate Strings. It does not extend AbstractModel, so it has no error fields of its own.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

public class Ocorrencia implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Integer OcorID;
	private String OcorScript;
	private String Motivo;
	private String Data;
	private String Hora;
	
	public String getMotivo() {
		return Motivo;
	}
	public void setMotivo(String motivo) {
		Motivo = motivo;
	}
	public Integer getOcorID() {
		return OcorID;
	}
	public void setOcorID(Integer ocorID) {
		OcorID = ocorID;
	}
	public String getOcorScript() {
		return OcorScript;
	}
	public void setOcorScript(String ocorScript) {
		OcorScript = ocorScript;
	}
	public String getData() {
		return Data;
	}
	public void setData(String data) {
		Data = data;
	}
	public String getHora() {
		return Hora;
	}
	public void setHora(String hora) {
		Hora = hora;
	}
	
}
