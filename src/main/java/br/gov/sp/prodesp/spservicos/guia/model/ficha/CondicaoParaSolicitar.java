/*
 * Holds one entry that can nest further entries of the same type through listProcedimentos, so a
 * single instance can carry a whole tree. The numeric fields are Integer wrappers that stay null
 * until set, and the accessors do nothing beyond reading and assigning. Serialization covers the
 * nested list along with the other fields.
 */
package br.gov.sp.prodesp.spservicos.guia.model.ficha;

import java.io.Serializable;
import java.util.List;

public class CondicaoParaSolicitar implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Integer PreID;
	
	private String PreDesc;
	
	private Integer PreIndice;
	
	private Integer PreSeq;
	
	private Integer SerID;
	
    private String PreReqObs;
	
	private Integer ProcID;
	
	private String ProcRotulo;
	
	/**
	 * Unlike PreIndice, this index is a String, so it sorts and compares as text: "10" orders
	 * before "9".
	 */
	private String ProcIndice;
	
	private String ProcProcedimento;
	
	/**
	 * A null here throws NullPointerException if unboxed to int, so test for null before doing
	 * arithmetic.
	 */
	private Integer QtdComunicado;
	
	/**
	 * Each element is another CondicaoParaSolicitar, which may hold its own list in turn. The
	 * setter stores the given reference without copying it, so changes made through the getter
	 * reach this object.
	 */
	private List<CondicaoParaSolicitar> listProcedimentos;
	

	public Integer getPreID() {
		return PreID;
	}

	public void setPreID(Integer preID) {
		PreID = preID;
	}

	public String getPreDesc() {
		return PreDesc;
	}

	public void setPreDesc(String preDesc) {
		PreDesc = preDesc;
	}

	public Integer getPreIndice() {
		return PreIndice;
	}

	public void setPreIndice(Integer preIndice) {
		PreIndice = preIndice;
	}

	public Integer getPreSeq() {
		return PreSeq;
	}

	public void setPreSeq(Integer preSeq) {
		PreSeq = preSeq;
	}

	public Integer getSerID() {
		return SerID;
	}

	public void setSerID(Integer serID) {
		SerID = serID;
	}

	public String getPreReqObs() {
		return PreReqObs;
	}

	public void setPreReqObs(String preReqObs) {
		PreReqObs = preReqObs;
	}

	public Integer getProcID() {
		return ProcID;
	}

	public void setProcID(Integer procID) {
		ProcID = procID;
	}

	public String getProcRotulo() {
		return ProcRotulo;
	}

	public void setProcRotulo(String procRotulo) {
		ProcRotulo = procRotulo;
	}

	public String getProcIndice() {
		return ProcIndice;
	}

	public void setProcIndice(String procIndice) {
		ProcIndice = procIndice;
	}

	public String getProcProcedimento() {
		return ProcProcedimento;
	}

	public void setProcProcedimento(String procProcedimento) {
		ProcProcedimento = procProcedimento;
	}

	public Integer getQtdComunicado() {
		return QtdComunicado;
	}

	public void setQtdComunicado(Integer qtdComunicado) {
		QtdComunicado = qtdComunicado;
	}

	public List<CondicaoParaSolicitar> getListProcedimentos() {
		return listProcedimentos;
	}

	public void setListProcedimentos(List<CondicaoParaSolicitar> listProcedimentos) {
		this.listProcedimentos = listProcedimentos;
	}
	
}
