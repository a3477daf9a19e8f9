/*
 * Login states of a citizen, each tied to an int equal to its position, so getStatus maps a stored
 * 0–3 back by indexing values(); other ints throw.
 */
package br.gov.sp.prodesp.spservicos.login.activity;

public enum StatusLoginEnum {

    LOGADO(0), DESLOGADO(1), CONFIRMA_CODIGO(2), CONFIRMA_SENHA(3);

    private int value;

    StatusLoginEnum(int value) {
        this.value = value;
    }

    private static StatusLoginEnum[] values = StatusLoginEnum.values();

    public static StatusLoginEnum getStatus(int status){
        return values[status];
    }

    public Integer getValor(){
        return this.value;
    }

}
