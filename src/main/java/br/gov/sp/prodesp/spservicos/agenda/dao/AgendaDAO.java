/*
 * Stores agenda bookings in the local SQLite table TB_AGENDA that CoreDao creates, turning each
 * Agenda and its Cidadao's birth date into one row and back. The constructor opens a writable
 * database and every public method closes it when it finishes, so each list, insert or delete
 * needs a new AgendaDAO.
 */
package br.gov.sp.prodesp.spservicos.agenda.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.Cidadao;

import java.util.ArrayList;
import java.util.List;

public class AgendaDAO {

    private SQLiteDatabase bd;

    public AgendaDAO(Context context){
        CoreDao auxBd = new CoreDao(context);
        bd = auxBd.getWritableDatabase();
    }

    /**
     * Column order matters because listar reads the cursor by position: index 0 is id, 10 is
     * dataNasc and 11 is fichaGuia. Adding or moving a name here means shifting those indexes too.
     */
    private static final String[] COLS = new String[]{
            "id" ,
            "idOrgao",
            "nomeOrgao",
            "idLocal",
            "nomeLocal",
            "idServico",
            "nomeServico",
            "horario",
            "protocolo",
            "endereco",
            "dataNasc",
            "fichaGuia"
    } ;

    public List<Agenda> listar(){

        List<Agenda> ret = new ArrayList<>();

        Cursor c = bd.query("TB_AGENDA", COLS, null,null, null, null, null);

        while(c.moveToNext()){

            Agenda e = new Agenda();
            // A new Cidadao is attached first because the only stored citizen data, the birth date
            // set below, is written through it.
            e.setCidadao(new Cidadao());
            e.setIdAgenda(c.getInt(0));
            e.setIdOrgao(c.getInt(1));
            e.setNomeOrgao(c.getString(2));
            e.setIdLocal(c.getInt(3));
            e.setNomeLocal(c.getString(4));
            e.setIdServico(c.getInt(5));
            e.setNomeServico(c.getString(6));
            e.setHorario(c.getString(7));
            e.setProtocolo(c.getString(8));
            e.setEndereco(c.getString(9));
            e.getCidadao().setDataNascimento(c.getString(10));
            e.setFichaGuia(c.getInt(11));

            ret.add(e);

        }

        c.close();
        bd.close();

        return ret;

    }

    /**
     * Writes every field as a new row, and the Agenda must hold a Cidadao. id is the primary key
     * and service name, time and protocol are NOT NULL, so a repeated id or a null in those fields
     * breaks a constraint and no row is added.
     */
    public void inserir(Agenda e){

        ContentValues cv = new ContentValues();
        cv.put("id", e.getIdAgenda());
        cv.put("idOrgao",e.getIdOrgao());
        cv.put("nomeOrgao",e.getNomeOrgao());
        cv.put("idLocal",e.getIdLocal());
        cv.put("nomeLocal",e.getNomeLocal());
        cv.put("idServico",e.getIdServico());
        cv.put("nomeServico",e.getNomeServico());
        cv.put("horario",e.getHorario());
        cv.put("protocolo",e.getProtocolo());
        cv.put("endereco",e.getEndereco());
        cv.put("dataNasc",e.getCidadao().getDataNascimento());
        cv.put("fichaGuia",e.getFichaGuia());

        bd.insert("TB_AGENDA", null, cv);
        bd.close();
    }

    public void deletar(Agenda e){
        // Deletes only the row whose id matches the booking's id; if none matches, nothing
        // changes.
        bd.delete("TB_AGENDA", "id=?", new String[]{String.valueOf(e.getIdAgenda())});
        bd.close();
    }

    public void deletarTodos(){
        bd.delete("TB_AGENDA", null ,null);
        bd.close();
    }
}
