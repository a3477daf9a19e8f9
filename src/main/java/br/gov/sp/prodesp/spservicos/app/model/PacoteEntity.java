/*
 * Serializable catalog version holding two lists: the apps and the categories. Categories point to
 * apps by id through listIdProdutos, so both lists should come from the same pacote.
 */
package br.gov.sp.prodesp.spservicos.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * Pacote do catálogo: os aplicativos (produtos) e as categorias de uma versão.
 */
public class PacoteEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Either list may be null when the pacote lacks it.
     */
    private List<AppEntity> produtos;
    private List<CategoriaEntity> categorias;

    public List<AppEntity> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<AppEntity> produtos) {
        this.produtos = produtos;
    }

    public List<CategoriaEntity> getCategorias() {
        return categorias;
    }

    public void setCategorias(List<CategoriaEntity> categorias) {
        this.categorias = categorias;
    }
}
