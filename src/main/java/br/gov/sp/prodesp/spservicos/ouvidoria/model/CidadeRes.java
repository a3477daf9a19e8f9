package br.gov.sp.prodesp.spservicos.ouvidoria.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Resposta da lista de cidades; sem resposta do servico a lista fica vazia.
 */
public class CidadeRes extends AbstractModel {

    private List<Cidade> cidade = new ArrayList<>();

    public List<Cidade> getCidade() {
        return cidade;
    }

    public void setCidade(List<Cidade> cidade) {
        this.cidade = cidade;
    }
}
