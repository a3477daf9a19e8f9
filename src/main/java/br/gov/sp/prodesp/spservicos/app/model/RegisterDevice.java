package br.gov.sp.prodesp.spservicos.app.model;

/**
 * Registro do aparelho no servidor de push (mesmos dados do LoginDevice), com o código de erro
 * da resposta.
 */
public class RegisterDevice extends LoginDevice {

    private static final long serialVersionUID = 1L;
}
