package br.gov.sp.prodesp.spservicos.app.util;

/**
 * How a background task of the guide ended. ERROR carries the message shown to the user; the
 * constant is shared, so the last task that failed sets it.
 */
public enum TaskStatusEnum {
	OK,
	ERROR;

	private String erro;

	public String getErro() {
		return erro;
	}

	public void setErro(String erro) {
		this.erro = erro;
	}
}
