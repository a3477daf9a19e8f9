/*
 * Static helpers for scheduling: build the login Usuario, ask the local AgendaDAO whether any
 * appointment is stored, and test a service id against the CNH and RG id lists in Constantes.
 */
package br.gov.sp.prodesp.spservicos.agenda.util;

import android.content.Context;

import br.gov.sp.prodesp.spservicos.agenda.dao.AgendaDAO;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.Usuario;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.util.Util;

import java.util.List;

/**
 * Helper do Agendamento.
 *
 */
public class AgendamentoHelper {

    /**
     * The email and password are fixed literal strings; only the device number comes from the
     * running device.
     */
    public static Usuario loginAgendamento(final Context context) {
        Usuario u = new Usuario();
        u.setEmail("AGENDA_USER");
        u.setSenha("AGENDA_PASSWORD");
        u.setNumDispositivo(Util.getIdDevice(context));
        return u;
    }

    public static boolean verificaAgendamentoExiste(final Context ctx) {
        AgendaDAO dao = new AgendaDAO(ctx);
        List<Agenda> listAgendamento = dao.listar();
        // A null list from the DAO is treated the same as an empty one, and both give false.
        return listAgendamento != null && listAgendamento.size() > 0;
    }

    /*
     *
     *Verifica se o serviço pertence a lista de serviços de RG
      * */
    public static boolean verificaServicosComProtocoloRG(Integer serviceSelected) {
        // serviceSelected must not be null, since equals is called on it; the match uses Integer
        // value equality, not identity.
        for (int i = 0; i < Constantes.LISTA_GUIA_SERVICOS_RG.length; i++) {
            if (serviceSelected.equals(Constantes.LISTA_GUIA_SERVICOS_RG[i])) {
                return true;
            }
        }
        return false;
    }

    /*
     *
     *Verifica se o serviço pertence a lista de serviços de CNH ou de RG
      * */
    public static boolean verificaServicosComProtocolo(Integer serviceSelected) {
        for (int i = 0; i < Constantes.LISTA_GUIA_SERVICOS_CNH.length; i++) {
            if (serviceSelected.equals(Constantes.LISTA_GUIA_SERVICOS_CNH[i])) {
                return true;
            }
        }

        // CNH ids are scanned first, and a miss falls through to the RG check, so an RG id also
        // returns true.
        return verificaServicosComProtocoloRG(serviceSelected);
    }
}
