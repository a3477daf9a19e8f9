/*
 * Holds one record as a flat bean: an int identifier and String values, each behind a plain getter
 * and setter pair with no checks. Nothing is parsed, so the date fields and the login fields hold
 * whatever text was assigned, and null or empty values are kept as given. Objects are filled
 * through the setters, or by a mapper that calls them, and are read back through the getters.
 * RegraAbrangenciaResultado uses this class as the element type of its Postos list.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;

public class Posto extends AbstractModel implements Serializable{

	/**
	 * A fixed serialVersionUID keeps older serialized streams readable after fields are added or
	 * removed. Java then gives any field missing from the stream its default value, so a new
	 * String field comes back null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so an object whose setter was never called reports 0, not null.
	 * PostoMovel's PostID is an Integer instead.
	 */
	private int PostID;
	private String PostNome;
	private String PostTipo;
	/**
	 * Kept as a String with no date parsing, so any format or an empty value is accepted. Sorting
	 * on it compares characters, not dates.
	 */
	private String PostDtInaug;
	private String PostHorarioAtend;
	private String PostEndereco;
	private String PostBairro;
	private String Municipio;
	private String PostCep;
	private String PostReferencia;
	private String PostEstacionamento;
	private String PostCxEletronico;
	private String PostServApoio;
	private String PostResponsavel;
	private String PostTelefone;
	private String PostObs;
	private String PostAtivo;
	private String LoginCria;
	private String DataCria;
	private String LoginAtu;
	private String DataAtu;
	private String PostNomeReduzido;
	private String PostUF;
	private String PostImage;
	private String OcorEsgSenha;
	private String OcorQuedaSist;
	private String OcorOutras;
	private String PostImageContraste;
	private String Aviso;
	

	/**
	 * Accessor names, not field names, define the bean property: getPostID gives property postID
	 * while the field is PostID. A mapper that reads fields and one that reads getters therefore
	 * see different keys.
	 */
	public int getPostID() {
		return PostID;
	}
	public void setPostID(int postID) {
		PostID = postID;
	}
	public String getPostNome() {
		return PostNome;
	}
	public void setPostNome(String postNome) {
		PostNome = postNome;
	}
	public String getPostTipo() {
		return PostTipo;
	}
	public void setPostTipo(String postTipo) {
		PostTipo = postTipo;
	}
	public String getPostDtInaug() {
		return PostDtInaug;
	}
	public void setPostDtInaug(String postDtInaug) {
		PostDtInaug = postDtInaug;
	}
	public String getPostHorarioAtend() {
		return PostHorarioAtend;
	}
	public void setPostHorarioAtend(String postHorarioAtend) {
		PostHorarioAtend = postHorarioAtend;
	}
	public String getPostEndereco() {
		return PostEndereco;
	}
	public void setPostEndereco(String postEndereco) {
		PostEndereco = postEndereco;
	}
	public String getPostBairro() {
		return PostBairro;
	}
	public void setPostBairro(String postBairro) {
		PostBairro = postBairro;
	}
	public String getMunicipio() {
		return Municipio;
	}
	public void setMunicipio(String municipio) {
		Municipio = municipio;
	}
	public String getPostCep() {
		return PostCep;
	}
	public void setPostCep(String postCep) {
		PostCep = postCep;
	}
	public String getPostReferencia() {
		return PostReferencia;
	}
	public void setPostReferencia(String postReferencia) {
		PostReferencia = postReferencia;
	}
	public String getPostEstacionamento() {
		return PostEstacionamento;
	}
	public void setPostEstacionamento(String postEstacionamento) {
		PostEstacionamento = postEstacionamento;
	}
	public String getPostCxEletronico() {
		return PostCxEletronico;
	}
	public void setPostCxEletronico(String postCxEletronico) {
		PostCxEletronico = postCxEletronico;
	}
	public String getPostServApoio() {
		return PostServApoio;
	}
	public void setPostServApoio(String postServApoio) {
		PostServApoio = postServApoio;
	}
	public String getPostResponsavel() {
		return PostResponsavel;
	}
	public void setPostResponsavel(String postResponsavel) {
		PostResponsavel = postResponsavel;
	}
	public String getPostTelefone() {
		return PostTelefone;
	}
	public void setPostTelefone(String postTelefone) {
		PostTelefone = postTelefone;
	}
	public String getPostObs() {
		return PostObs;
	}
	public void setPostObs(String postObs) {
		PostObs = postObs;
	}
	public String getPostAtivo() {
		return PostAtivo;
	}
	public void setPostAtivo(String postAtivo) {
		PostAtivo = postAtivo;
	}
	public String getLoginCria() {
		return LoginCria;
	}
	public void setLoginCria(String loginCria) {
		LoginCria = loginCria;
	}
	public String getDataCria() {
		return DataCria;
	}
	public void setDataCria(String dataCria) {
		DataCria = dataCria;
	}
	public String getLoginAtu() {
		return LoginAtu;
	}
	public void setLoginAtu(String loginAtu) {
		LoginAtu = loginAtu;
	}
	public String getDataAtu() {
		return DataAtu;
	}
	public void setDataAtu(String dataAtu) {
		DataAtu = dataAtu;
	}	
	public String getPostNomeReduzido() {
		return PostNomeReduzido;
	}
	
	/**
	 * The parameter is named nomeReduzido, but the property stays postNomeReduzido because it is
	 * taken from the method name.
	 */
	public void setPostNomeReduzido(String nomeReduzido) {
		this.PostNomeReduzido = nomeReduzido;
	}
	public String getPostUF() {
		return PostUF;
	}
	public void setPostUF(String uf) {
		this.PostUF = uf;
	}
	public String getPostImage() {
		return PostImage;
	}
	public void setPostImage(String postImage) {
		PostImage = postImage;
	}	
	public String getOcorEsgSenha() {
		return OcorEsgSenha;
	}
	public void setOcorEsgSenha(String ocorEsgSenha) {
		OcorEsgSenha = ocorEsgSenha;
	}
	public String getOcorQuedaSist() {
		return OcorQuedaSist;
	}
	public void setOcorQuedaSist(String ocorQuedaSist) {
		OcorQuedaSist = ocorQuedaSist;
	}
	public String getOcorOutras() {
		return OcorOutras;
	}
	public void setOcorOutras(String ocorOutras) {
		OcorOutras = ocorOutras;
	}
	public String getPostImageContraste() {
		return PostImageContraste;
	}
	public void setPostImageContraste(String postImageContraste) {
		PostImageContraste = postImageContraste;
	}
	public String getAviso() {
		return Aviso;
	}
	public void setAviso(String aviso) {
		Aviso = aviso;
	}
	

}
