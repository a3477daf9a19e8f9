/*
 * Result record of an HTTP call holding status code, error text, response JSON, response message
 * and any exception, all filled in by the caller through setters.
 */
package br.gov.sp.prodesp.spservicos.agenda.model.privado;

public class Retorno {
	private int statusCode;
	private String msgErro;
	private String json;
	private Throwable exception;
	private String responseMessage;

	public Retorno() {
		super();
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMsgErro() {
		return msgErro;
	}

	public void setMsgErro(String msgErro) {
		this.msgErro = msgErro;
	}

	public String getJson() {
		return this.json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setException(Throwable ex) {
		this.exception = ex;
	}

	public Throwable getException() {
		return this.exception;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	/**
	 * Error is decided only by the exception; a failing status code or an msgErro with no
	 * exception still reads as success.
	 */
	public boolean isError() {
		return this.exception != null;
	}

	/**
	 * Overwrites all five fields of other; the calendar tasks use it to move a response into a
	 * RetornoCalendar while keeping that subclass's own list.
	 */
	public void copyTo(Retorno other) {
		other.setJson(this.getJson());
		other.setException(this.getException());
		other.setMsgErro(this.getMsgErro());
		other.setResponseMessage(this.getResponseMessage());
		other.setStatusCode(this.getStatusCode());
	}

}
