package br.gov.sp.prodesp.spservicos.app.util;

/**
 * Classe de enumeração para identificar o tipo de login.
 * 
 */
public enum TipoLoginEnum {
	/**
	 * Identifier the user logs in with.
	 */
	EMAIL,
	RG,
	CPF,
	MOBILE;
}
