/*
 * Creates and upgrades the SQLite database "Agendamento", which holds the single table TB_AGENDA.
 * SQLiteOpenHelper calls onCreate the first time the database is opened and onUpgrade when the
 * stored version is lower than VERSAO. The upgrade drops the table and rebuilds it, so every
 * stored booking is lost each time the version goes up.
 */
package br.gov.sp.prodesp.spservicos.agenda.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CoreDao extends SQLiteOpenHelper {

    private static final String DATABASE = "Agendamento";
    /**
     * Raising this number makes onUpgrade run on devices that hold an older database.
     */
    private static final int VERSAO  = 2;

    public CoreDao(Context context){
        super(context, DATABASE, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // A failure here is only logged, so onCreate still returns normally and the database is
        // left without TB_AGENDA.
        try{
            db.execSQL(createTableAgenda().toString());
        }catch(SQLiteException e) {

            Log.i("CREATE TABLE", e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Joins the CREATE TABLE statement. Its column names must match AgendaDAO's COLS and
     * ContentValues keys.
     */
    private Object createTableAgenda(){
        String sql1 = "create table TB_AGENDA";
        String sql2 = " (id  INTEGER PRIMARY KEY, ";
        String sql3 = "  idOrgao INTEGER NULL," ;
        String sql4 = "  nomeOrgao TEXT NULL," ;
        String sql5 = "  idLocal INTEGER NULL," ;
        String sql6 = "  nomeLocal TEXT NULL," ;
        String sql7 = "  idServico INTEGER NULL," ;
        String sql8 = "  nomeServico TEXT NOT NULL," ;
        String sql9 = "  horario TEXT NOT NULL," ;
        String sql10 = "  protocolo TEXT NOT NULL," ;
        String sql11 = "  endereco TEXT NULL," ;
        String sql12 = "  dataNasc TEXT NULL," ;
        String sql13 = "  fichaGuia INTEGER NULL);" ;

        StringBuilder sb = new StringBuilder();
        sb.append(sql1)
                .append(sql2)
                .append(sql3)
                .append(sql4)
                .append(sql5)
                .append(sql6)
                .append(sql7)
                .append(sql8)
                .append(sql9)
                .append(sql10)
                .append(sql11)
                .append(sql12)
                .append(sql13);

        return sb.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        System.out.println("Vers\u00e3o antiga: " + oldVersion + " - Vers\u00e3o nova: " + newVersion);
        try{
            // The drop is caught so that a missing table, for example after a failed create, does
            // not stop the rebuild that follows.
            String sql = "drop table TB_AGENDA;";
            db.execSQL(sql);
        }catch (SQLiteException e){
            Log.i(DATABASE, e.getMessage());
        }
        onCreate(db);

    }
}
