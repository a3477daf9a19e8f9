/*
 * Defines the on-device SQLite database that holds the single citizen table. SQLiteOpenHelper
 * calls onCreate when the database file is first made, and onUpgrade when the stored version is
 * below VERSAO. Both paths end with the table built from createTableLogin.
 */
package br.gov.sp.prodesp.spservicos.login.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CoreDao extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on existing installs, which drops the table and all its rows
     * before recreating it.
     */
    private static final int VERSAO = 1;

    private static final String DATABASE = "LoginSPServicos";

    private static final String TB_CIDADAO_SPSERVICOS = "TB_CIDADAO_SPSERVICOS";

    public CoreDao(Context context) {
        super(context, DATABASE, null, VERSAO);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(createTableLogin());
        } catch (SQLiteException e) {
            Log.i("CREATE TABLE",e.getMessage());
            e.printStackTrace();
        }
    }

    private String createTableLogin() {

        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append(TB_CIDADAO_SPSERVICOS).append(" ");
        // id is the only key; cpf has no unique constraint, so several rows may share a CPF.
        sql.append("(id  TEXT PRIMARY KEY, ");
        sql.append("  nome TEXT NULL,");
        sql.append("  cpf TEXT NULL,");
        sql.append("  email TEXT NULL,");
        sql.append("  senha TEXT NULL,");
        sql.append("  codigo TEXT NULL,");
        sql.append("  status_login INTEGER NULL, ");
        sql.append("  token TEXT NULL, ");
        sql.append("  num_rg TEXT NULL, ");
        sql.append("  digito_rg TEXT NULL, ");
        sql.append("  logado_backend INTEGER NULL);");
        return sql.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("Vers\u00e3o antiga: " + oldVersion + " - Vers\u00e3o nova: " +  newVersion);
        try {
            // A failure here, such as the table not existing, is only logged, and onCreate still
            // runs afterwards.
            db.execSQL("drop table " + TB_CIDADAO_SPSERVICOS + ";");
        } catch (SQLiteException e) {
            Log.i("Login",e.getMessage());
        }

        onCreate(db);
    }
}
