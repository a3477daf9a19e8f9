package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>
 *         Model que representa uma Solicitação
 */
public class Solicitacao implements Serializable {

    @SerializedName( "aceiteAcrescNomePai" )
    @Expose
    private Boolean aceiteAcrescNomePai;

    @SerializedName( "aceiteTermo" )
    @Expose
    private Boolean aceiteTermo;

    @SerializedName( "aceiteTermoDeclaracaoPobreza" )
    @Expose
    private Boolean aceiteTermoDeclaracaoPobreza;

    /**
     * Boxed types keep absent JSON values as null instead of a default, so callers must check
     * before unboxing.
     */
    @SerializedName( "dataCriacao" )
    @Expose
    private Long dataCriacao;

    @SerializedName( "dataModificacao" )
    @Expose
    private Long dataModificacao;

    @SerializedName( "destinatarioSolicitacao" )
    @Expose
    private String destinatarioSolicitacao;

    @SerializedName( "emailContato" )
    @Expose
    private String emailContato;

    /**
     * The adapter reads getFilho().getNome() for every row, so a missing filho in the JSON makes
     * that row throw when drawn.
     */
    @SerializedName( "filho" )
    @Expose
    private Filho filho;

    @SerializedName( "id" )
    @Expose
    private Integer id;

    @SerializedName( "idAtendimento" )
    @Expose
    private String idAtendimento;

    @SerializedName( "idCidadao" )
    @Expose
    private String idCidadao;

    @SerializedName( "origem" )
    @Expose
    private String origem;

    @SerializedName( "protocolo" )
    @Expose
    private String protocolo;

    @SerializedName( "responsavel" )
    @Expose
    private Responsavel responsavel;

    /**
     * Kept as the raw string sent by the server; no values are checked here.
     */
    @SerializedName( "status" )
    @Expose
    private String status;

    /**
     * @return The id
     */
    public Integer getId() {
        return this.id;
    }

    /**
     * @param id The id
     */
    public void setId( Integer id ) {
        this.id = id;
    }

    /**
     * @return The filho
     */
    public Filho getFilho() {
        return this.filho;
    }

    /**
     * @param filho The filho
     */
    public void setFilho( Filho filho ) {
        this.filho = filho;
    }

    /**
     * @return The responsavel
     */
    public Responsavel getResponsavel() {
        return this.responsavel;
    }

    /**
     * @param responsavel The responsavel
     */
    public void setResponsavel( Responsavel responsavel ) {
        this.responsavel = responsavel;
    }

    /**
     * @return The destinatarioSolicitacao
     */
    public String getDestinatarioSolicitacao() {
        return destinatarioSolicitacao;
    }

    /**
     * @param destinatarioSolicitacao The destinatarioSolicitacao
     */
    public void setDestinatarioSolicitacao( String destinatarioSolicitacao ) {
        this.destinatarioSolicitacao = destinatarioSolicitacao;
    }

    /**
     * @return The emailContato
     */
    public String getEmailContato() {
        return emailContato;
    }

    /**
     * @param emailContato The emailContato
     */
    public void setEmailContato( String emailContato ) {
        this.emailContato = emailContato;
    }

    /**
     * @return The aceiteTermoDeclaracaoPobreza
     */
    public Boolean getAceiteTermoDeclaracaoPobreza() {
        return this.aceiteTermoDeclaracaoPobreza;
    }

    /**
     * @param aceiteTermoDeclaracaoPobreza The aceiteTermoDeclaracaoPobreza
     */
    public void setAceiteTermoDeclaracaoPobreza( Boolean aceiteTermoDeclaracaoPobreza ) {
        this.aceiteTermoDeclaracaoPobreza = aceiteTermoDeclaracaoPobreza;
    }

    /**
     * @return The aceiteTermo
     */
    public Boolean getAceiteTermo() {
        return this.aceiteTermo;
    }

    /**
     * @param aceiteTermo The aceiteTermo
     */
    public void setAceiteTermo( Boolean aceiteTermo ) {
        this.aceiteTermo = aceiteTermo;
    }

    /**
     * @return The dataCriacao
     */
    public Long getDataCriacao() {
        return this.dataCriacao;
    }

    /**
     * @param dataCriacao The dataCriacao
     */
    public void setDataCriacao( Long dataCriacao ) {
        this.dataCriacao = dataCriacao;
    }

    /**
     * @return The dataModificacao
     */
    public Long getDataModificacao() {
        return this.dataModificacao;
    }

    /**
     * @param dataModificacao The dataModificacao
     */
    public void setDataModificacao( Long dataModificacao ) {
        this.dataModificacao = dataModificacao;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus( String status ) {
        this.status = status;
    }

    /**
     * @return The origem
     */
    public String getOrigem() {
        return this.origem;
    }

    /**
     * @param origem The origem
     */
    public void setOrigem( String origem ) {
        this.origem = origem;
    }

    /**
     * @return The idCidadao
     */
    public String getIdCidadao() {
        return this.idCidadao;
    }

    /**
     * @param idCidadao The idCidadao
     */
    public void setIdCidadao( String idCidadao ) {
        this.idCidadao = idCidadao;
    }

    /**
     * @return The idAtendimento
     */
    public String getIdAtendimento() {
        return idAtendimento;
    }

    /**
     * @param idAtendimento The idAtendimento
     */
    public void setIdAtendimento( String idAtendimento ) {
        this.idAtendimento = idAtendimento;
    }

    /**
     * @return The aceiteAcrescNomePai
     */
    public Boolean getAceiteAcrescNomePai() {
        return this.aceiteAcrescNomePai;
    }

    /**
     * @param aceiteAcrescNomePai The aceiteAcrescNomePai
     */
    public void setAceiteAcrescNomePai( Boolean aceiteAcrescNomePai ) {
        this.aceiteAcrescNomePai = aceiteAcrescNomePai;
    }

    /**
     * @return The protocolo
     */
    public String getProtocolo() {
        return this.protocolo;
    }

    /**
     * @param protocolo The protocolo
     */
    public void setProtocolo( String protocolo ) {
        this.protocolo = protocolo;
    }
}
