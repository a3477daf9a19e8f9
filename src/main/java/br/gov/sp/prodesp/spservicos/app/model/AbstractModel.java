package br.gov.sp.prodesp.spservicos.app.model;

/**
 * Base dos modelos enviados ao servidor: código de erro (0 = sucesso) e mensagem de retorno,
 * que não fazem parte do JSON enviado.
 */
public abstract class AbstractModel {

    private Integer codErro;
    private String mensagem;

    public Integer getCodErro() {
        return codErro;
    }

    public void setCodErro(Integer codErro) {
        this.codErro = codErro;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
