/*
 * Holds one app listing's data (name, icon, store ids and links, platform versions, description,
 * status, category name and a sort order) as a serializable bean with plain getters and setters.
 * hashCode sums the hashes of id, nome, idApple, urlApp, urlAndroid, nomeAndroid, versaoAndroid,
 * versaoiOS and descricao. It leaves out icone, situacao, nomeCategoria and ordem, so two entities
 * that differ only in those four fields hash alike.
 */
package br.gov.sp.prodesp.spservicos.app.model;

import br.gov.sp.prodesp.spservicos.app.util.SituacaoEnum;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("serial")
public class AppEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The no-argument constructor gives ordem a default of 1000, and every other field starts
     * null.
     */
    public AppEntity() {
        super();
        this.ordem = 1000;
    }

    /**
     * This constructor sets only id, nome and icone, and ordem stays null here.
     */
    public AppEntity(Integer id, String nome, String icone) {
        super();
        this.id = id;
        this.nome = nome;
        this.icone = icone;
    }

    private Integer id;
    private String nome;
    private String idApple;
    private String urlApp;
    private String icone;
    private String urlAndroid;
    private String nomeAndroid;
    private String versaoAndroid;
    private String versaoiOS;
    private String descricao;
    private SituacaoEnum situacao;
    private String nomeCategoria;
    /**
     * Boxed, so it can hold null; only the no-argument constructor sets it to 1000.
     */
    private Integer ordem;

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

    public String getIdApple() {
        return idApple;
    }

    public void setIdApple(String idApple) {
        this.idApple = idApple;
    }

    public String getUrlApp() {
        return urlApp;
    }

    public void setUrlApp(String urlApp) {
        this.urlApp = urlApp;
    }

    public String getIcone() {
        return icone;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public String getUrlAndroid() {
        return urlAndroid;
    }

    public void setUrlAndroid(String urlAndroid) {
        this.urlAndroid = urlAndroid;
    }

    public String getNomeAndroid() {
        return nomeAndroid;
    }

    public void setNomeAndroid(String nomeAndroid) {
        this.nomeAndroid = nomeAndroid;
    }

    public String getVersaoAndroid() {
        return versaoAndroid;
    }

    public void setVersaoAndroid(String versaoAndroid) {
        this.versaoAndroid = versaoAndroid;
    }

    public String getVersaoiOS() {
        return versaoiOS;
    }

    public void setVersaoiOS(String versaoiOS) {
        this.versaoiOS = versaoiOS;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public SituacaoEnum getSituacao() {
        return situacao;
    }

    public void setSituacao(SituacaoEnum situacao) {
        this.situacao = situacao;
    }

    public String getNomeCategoria() {
        return nomeCategoria;
    }

    public void setNomeCategoria(String nomeCategoria) {
        this.nomeCategoria = nomeCategoria;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    @Override
    public int hashCode() {
        // A null field adds 0, as the empty descricao does.
        String descricao = getDescricao() != null ? getDescricao(): "";

        // Int addition may overflow and wrap around, which a hash code tolerates. Example: with id
        // 7, nome "a" and every other field null, the sum is 7 + 97 = 104.
        return Objects.hashCode(getId()) +
                Objects.hashCode(getNome()) +
                Objects.hashCode(getIdApple()) +
                Objects.hashCode(getUrlApp()) +
                Objects.hashCode(getUrlAndroid()) +
                Objects.hashCode(getNomeAndroid()) +
                Objects.hashCode(getVersaoAndroid()) +
                Objects.hashCode(getVersaoiOS()) +
                descricao.hashCode();
    }
}
