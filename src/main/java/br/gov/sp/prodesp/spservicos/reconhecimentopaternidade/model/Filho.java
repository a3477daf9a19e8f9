package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>
 *         Model que representa o Filho de uma Solicitação
 */
public class Filho implements Serializable {

    @SerializedName( "nome" )
    @Expose
    private String nome;

    /**
     * @return The nome
     */
    public String getNome() {
        return this.nome;
    }
}
