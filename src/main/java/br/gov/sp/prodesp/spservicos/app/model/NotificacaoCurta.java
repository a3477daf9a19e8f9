/*
 * Serializable pair of an id and the short text of a push message.
 */
package br.gov.sp.prodesp.spservicos.app.model;

import java.io.Serializable;

/**
 * Texto curto de uma mensagem de push, guardado como chegou.
 */
public class NotificacaoCurta implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is a Long, so it is null until the message has an id.
     */
    private Long id;
    private String descricao;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
