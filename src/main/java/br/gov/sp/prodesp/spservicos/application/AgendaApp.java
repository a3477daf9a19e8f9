/*
 * Bundles the state of one agenda flow into a single Serializable object: the agenda entries, the
 * search type, two lists of integer service ids, the rule parameters and the list of posts for the
 * coverage rule. Only the rule parameters and the scheduled-id list are created up front; every
 * other field stays null until its setter runs. Getters and setters hand over the stored
 * references as they are, so a caller who changes a list from a getter also changes this object's
 * state.
 */
package br.gov.sp.prodesp.spservicos.application;

import br.gov.sp.prodesp.spservicos.agenda.model.Usuario;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.AgendaEntity;
import br.gov.sp.prodesp.spservicos.app.util.TipoBuscaEnum;
import br.gov.sp.prodesp.spservicos.guia.model.RegraParam;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.OndeSolicitar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also walks every non-transient field, so the field and element
 * types must be serializable too for it to succeed.
 */
public class AgendaApp implements  Serializable {


    private List<AgendaEntity> listAgenda;
    @Deprecated
    private Usuario usuarioLogado;
    private TipoBuscaEnum tipoBusca;
    private List<Integer> listIdServicosAgendados;
    private List<Integer> listServicosAgenda;

    private RegraParam regraParametros;
    private List<OndeSolicitar> listPostosRegraAbrangencia;

    /**
     * Callers can add to getListIdServicosAgendados() and read getRegraParametros() straight away
     * without a null check.
     */
    public AgendaApp() {
        setRegraParametros(new RegraParam());
        setListIdServicosAgendados(new ArrayList<Integer>());
    }

    public List<AgendaEntity> getListAgenda() {
        return listAgenda;
    }

    public void setListAgenda(List<AgendaEntity> listAgenda) {
        this.listAgenda = listAgenda;
    }

    public Usuario getUsuarioLogado() {
        return usuarioLogado;
    }

    public void setUsuarioLogado(Usuario usuarioLogado) {
        this.usuarioLogado = usuarioLogado;
    }

    public TipoBuscaEnum getTipoBusca() {
        return tipoBusca;
    }

    public void setTipoBusca(TipoBuscaEnum tipoBusca) {
        this.tipoBusca = tipoBusca;
    }

    public List<Integer> getListIdServicosAgendados() {
        return listIdServicosAgendados;
    }

    public void setListIdServicosAgendados(List<Integer> listIdServicosAgendados) {
        this.listIdServicosAgendados = listIdServicosAgendados;
    }

    public List<Integer> getListServicosAgenda() {
        return listServicosAgenda;
    }

    public void setListServicosAgenda(List<Integer> listServicosAgenda) {
        this.listServicosAgenda = listServicosAgenda;
    }

    public RegraParam getRegraParametros() {
        return regraParametros;
    }

    public void setRegraParametros(RegraParam regraParametros) {
        this.regraParametros = regraParametros;
    }

    public List<OndeSolicitar> getListPostosRegraAbrangencia() {
        return listPostosRegraAbrangencia;
    }

    public void setListPostosRegraAbrangencia(List<OndeSolicitar> listPostosRegraAbrangencia) {
        this.listPostosRegraAbrangencia = listPostosRegraAbrangencia;
    }
}
