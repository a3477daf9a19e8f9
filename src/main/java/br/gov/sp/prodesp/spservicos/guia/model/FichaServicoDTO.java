/*
 * Serializable row holding an integer id, the JSON text of a service sheet and a data String.
 * Unlike most models, it carries no AbstractModel error fields.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

public class FichaServicoDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id; 
	private String jsonficha; 
	private String data;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getJsonficha() {
		return jsonficha;
	}
	public void setJsonficha(String jsonficha) {
		this.jsonficha = jsonficha;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
