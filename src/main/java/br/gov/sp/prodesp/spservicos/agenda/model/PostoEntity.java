/*
 * Serializable bean holding a place's city, address and coordinates, all as strings; the setters
 * store values unchanged, so latitude and longitude are never parsed or range-checked here.
 */
package br.gov.sp.prodesp.spservicos.agenda.model;

import java.io.Serializable;

public class PostoEntity implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String Cidade;
	private String Endereco;
	private String Latitude;
	private String Longitude;

	public String getCidade() {
		return Cidade;
	}

	public void setCidade(String cidade) {
		Cidade = cidade;
	}

	public String getEndereco() {
		return Endereco;
	}

	public void setEndereco(String endereco) {
		Endereco = endereco;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

}
