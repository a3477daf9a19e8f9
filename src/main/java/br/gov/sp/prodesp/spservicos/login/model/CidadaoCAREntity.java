/*
 * Groups an id with the AgendaSP and PortalPPT records of one citizen; with no annotations, Gson's
 * default naming would use the field names Id, AgendaSP and PortalPPT as keys.
 */
package br.gov.sp.prodesp.spservicos.login.model;

public class CidadaoCAREntity {

    private String Id;

    private AgendaSP AgendaSP;

    private PortalPPT PortalPPT;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public AgendaSP getAgendaSP() {
        return AgendaSP;
    }

    public void setAgendaSP(AgendaSP agendaSP) {
        AgendaSP = agendaSP;
    }

    public PortalPPT getPortalPPT() {
        return PortalPPT;
    }

    public void setPortalPPT(PortalPPT portalPPT) {
        this.PortalPPT = portalPPT;
    }

}
