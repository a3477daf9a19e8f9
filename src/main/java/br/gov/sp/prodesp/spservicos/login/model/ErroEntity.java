package br.gov.sp.prodesp.spservicos.login.model;

/**
 * Erro devolvido pelo serviço de autenticação (ex.: usuário ou senha inválidos).
 */
public class ErroEntity {

    private String error_description;

    public String getError_description() {
        return error_description;
    }
}
