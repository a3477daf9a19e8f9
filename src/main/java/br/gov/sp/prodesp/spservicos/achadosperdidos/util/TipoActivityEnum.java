package br.gov.sp.prodesp.spservicos.achadosperdidos.util;

/**
 * Tela de onde o ResultadoFinal foi aberto, para onde o voltar retorna.
 */
public enum TipoActivityEnum {
    ACTIVITY_RESULTADOFINAL("ResultadoFinal"),
    ACTIVITY_RESULTADOMULTIPLOS("ResultadoMultiplos");

    private final String valor;

    TipoActivityEnum(String valor) {
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }
}
