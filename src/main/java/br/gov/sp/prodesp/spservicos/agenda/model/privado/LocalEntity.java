/*
 * Serializable data for one posto: id, name, address, optional coordinates, a distance and its
 * free times. Two flags mark it as nearest or most frequent. LocalHorarioAdapter reads name,
 * address and the list of times, and treats a null list as empty.
 */
package br.gov.sp.prodesp.spservicos.agenda.model.privado;

import java.io.Serializable;
import java.util.List;

/**
 * Posto de atendimento, com as coordenadas, os horários livres ("HHmm") e as marcas de
 * mais próximo e mais frequente da lista de postos.
 */
public class LocalEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int identificador;
	private String nome;
	private String endereco;
	/**
	 * Coordinates are Double and have no setters here, so they stay null unless filled by field
	 * access, for example by a JSON mapper.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * The distance is set apart from the coordinates, so it is 0 until setDistancia is called.
	 */
	private float distancia;
	/**
	 * Each entry is "HHmm", for example "0930"; the adapter shows it as "09:30".
	 */
	private List<String> listaHorarios;
	/**
	 * Both flags default to false and are independent, so one posto can be both nearest and most
	 * frequent.
	 */
	private boolean maisFrequente;
	private boolean maisProximo;

	public int getIdentificador() {
		return identificador;
	}

	public void setIdentificador(int identificador) {
		this.identificador = identificador;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public float getDistancia() {
		return distancia;
	}

	public void setDistancia(float distancia) {
		this.distancia = distancia;
	}

	public List<String> getListaHorarios() {
		return listaHorarios;
	}

	public void setListaHorarios(List<String> listaHorarios) {
		this.listaHorarios = listaHorarios;
	}

	public boolean isMaisFrequente() {
		return maisFrequente;
	}

	public void setMaisFrequente(boolean maisFrequente) {
		this.maisFrequente = maisFrequente;
	}

	public boolean isMaisProximo() {
		return maisProximo;
	}

	public void setMaisProximo(boolean maisProximo) {
		this.maisProximo = maisProximo;
	}
}
