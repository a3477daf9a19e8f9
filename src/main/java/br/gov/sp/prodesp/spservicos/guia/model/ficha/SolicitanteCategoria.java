/*
 * Holds one node of a tree as a serializable bean. filhos holds child nodes of the same type, and
 * listDocumentos attaches DocumentoFormulario entries to each node. Both lists are stored and
 * returned by reference, so the caller that builds the tree controls its shape.
 */
package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;
import java.util.List;

public class SolicitanteCategoria implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * A primitive int that defaults to 0 and cannot hold null. A missing value is therefore
	 * indistinguishable from 0, unlike the Integer idprm in DocumentoFormulario.
	 */
	private int idprm;
	
	private int SeqSol;
	
	private String SolDesc;
	
	private String SolObs;
	
	private String DocFormCatID;
	
	private String CatNomeApresentacao;
	
	private List<DocumentoFormulario> listDocumentos;
	
	/**
	 * The setter accepts any list, including one that contains this same object. Keeping the tree
	 * free of cycles is up to whoever builds it; otherwise a recursive walk or serialization would
	 * revisit nodes.
	 */
	private List<SolicitanteCategoria> filhos;


	public int getIdprm() {
		return idprm;
	}

	public void setIdprm(int idprm) {
		this.idprm = idprm;
	}

	public int getSeqSol() {
		return SeqSol;
	}

	public void setSeqSol(int seqSol) {
		SeqSol = seqSol;
	}

	public String getSolDesc() {
		return SolDesc;
	}

	public void setSolDesc(String solDesc) {
		SolDesc = solDesc;
	}

	public String getSolObs() {
		return SolObs;
	}

	public void setSolObs(String solObs) {
		SolObs = solObs;
	}

	public String getDocFormCatID() {
		return DocFormCatID;
	}

	public void setDocFormCatID(String docFormCatID) {
		DocFormCatID = docFormCatID;
	}

	public String getCatNomeApresentacao() {
		return CatNomeApresentacao;
	}

	public void setCatNomeApresentacao(String catNomeApresentacao) {
		CatNomeApresentacao = catNomeApresentacao;
	}

	public List<DocumentoFormulario> getListDocumentos() {
		return listDocumentos;
	}

	public void setListDocumentos(List<DocumentoFormulario> listDocumentos) {
		this.listDocumentos = listDocumentos;
	}

	public List<SolicitanteCategoria> getFilhos() {
		return filhos;
	}

	public void setFilhos(List<SolicitanteCategoria> filhos) {
		this.filhos = filhos;
	}

}
