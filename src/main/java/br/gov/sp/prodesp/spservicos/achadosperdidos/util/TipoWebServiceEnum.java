package br.gov.sp.prodesp.spservicos.achadosperdidos.util;

/**
 * Chamada feita pelas tasks de achados e perdidos; o valor diz à task a qual callback entregar o resultado.
 */
public enum TipoWebServiceEnum {
    TIPO_DOCUMENTOS("TIPO_DOCUMENTOS"),
    PESQUISAR_DADOS("PESQUISAR_DADOS"),
    GUIA_POUPATEMPO("GUIA_POUPATEMPO"),
    BUSCAR_POUPATEMPO("BUSCAR_POUPATEMPO");

    private final String valor;

    TipoWebServiceEnum(String valor) {
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }
}
