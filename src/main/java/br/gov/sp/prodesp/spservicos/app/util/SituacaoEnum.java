/*
 * Three install states of an app, each paired with an int code.
 */
package br.gov.sp.prodesp.spservicos.app.util;

public enum SituacaoEnum {

		INSTALADO(0), NOVO(1), DESATUALIZADO(2);

	private static SituacaoEnum[] values = SituacaoEnum.values();

	private int value;

	private SituacaoEnum(int value) {
		this.value = value;
	}

	/**
	 * The lookup is by ordinal, not by value; only 0 to 2 are valid, and other indices throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static SituacaoEnum getSituacao(int indice) {
		return values[indice];
	}

}
