/*
 * A menu node that can form a tree two ways. MenuIDSup refers to a parent by id, and Filhos nests
 * children of the same type. Nothing here keeps the two consistent, and every numeric field is an
 * Integer that may be null. ArvID links an entry to a service id like the one in Arvore.
 */
package br.gov.sp.prodesp.spservicos.guia.model;

import java.io.Serializable;
import java.util.List;

public class MenuPortal extends AbstractModel implements Serializable {


	private static final long serialVersionUID = 1L;
	
	private Integer MenuID;
	
	private Integer MenuIDSup;
	private String MenuRotulo;
	private String MenuUrlSerEletr;
	private Integer ArvID;
	private Integer MenuOrdemDestaque;
	
	/**
	 * With no access modifier, Filhos is package-private, unlike the other fields. Code in this
	 * package can reach it without the accessors.
	 */
	List<MenuPortal> Filhos; 

	public Integer getMenuID() {
		return MenuID;
	}

	public void setMenuID(Integer menuID) {
		MenuID = menuID;
	}

	public Integer getMenuIDSup() {
		return MenuIDSup;
	}

	public void setMenuIDSup(Integer menuIDSup) {
		MenuIDSup = menuIDSup;
	}

	public String getMenuRotulo() {
		return MenuRotulo;
	}

	public void setMenuRotulo(String menuRotulo) {
		MenuRotulo = menuRotulo;
	}

	public String getMenuUrlSerEletr() {
		return MenuUrlSerEletr;
	}

	public void setMenuUrlSerEletr(String menuUrlSerEletr) {
		MenuUrlSerEletr = menuUrlSerEletr;
	}

	public Integer getArvID() {
		return ArvID;
	}

	public void setArvID(Integer arvID) {
		ArvID = arvID;
	}

	public Integer getMenuOrdemDestaque() {
		return MenuOrdemDestaque;
	}

	public void setMenuOrdemDestaque(Integer menuOrdemDestaque) {
		MenuOrdemDestaque = menuOrdemDestaque;
	}

	public List<MenuPortal> getFilhos() {
		return Filhos;
	}

	public void setFilhos(List<MenuPortal> filhos) {
		Filhos = filhos;
	}

}
