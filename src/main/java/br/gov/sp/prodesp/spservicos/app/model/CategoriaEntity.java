/*
 * Serializable catalog category with a name, an icon and the ids of the apps it groups. Apps are
 * referenced by id, not held, so the ids are matched against the apps of the same PacoteEntity.
 */
package br.gov.sp.prodesp.spservicos.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * Categoria do catálogo: nome, ícone em Base64 e os ids dos aplicativos que agrupa.
 */
public class CategoriaEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is an Integer, so a category read without an id holds null.
     */
    private Integer id;
    private String nome;
    private String icone;
    /**
     * The list may be null or hold ids with no matching app, so lookups should handle both.
     */
    private List<Integer> listIdProdutos;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getIcone() {
        return icone;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public List<Integer> getListIdProdutos() {
        return listIdProdutos;
    }

    public void setListIdProdutos(List<Integer> listIdProdutos) {
        this.listIdProdutos = listIdProdutos;
    }
}
