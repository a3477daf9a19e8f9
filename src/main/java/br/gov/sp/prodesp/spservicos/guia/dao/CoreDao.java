/*
 * Creates and versions the local SQLite database that holds one table of service records, each
 * with an integer id, a JSON text and a data text. The platform helper calls onCreate on first
 * open and onUpgrade when VERSAO rises. Upgrading drops the table and rebuilds it, so stored rows
 * are lost.
 */
package br.gov.sp.prodesp.spservicos.guia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CoreDao extends SQLiteOpenHelper {

	private static final String DATABASE = "Guia";
	/**
	 * Raising this value makes the helper run onUpgrade on the next open.
	 */
	private static final int VERSAO = 1;
	
	public CoreDao(Context context) {
		super(context, DATABASE, null, VERSAO);
	}

	public void onCreate(SQLiteDatabase db) {	
		try {
			db.execSQL(createTableFichaServico());
		} catch (SQLiteException e) {
			Log.i("CREATE TABLE", e.getMessage());
			e.printStackTrace();
		}
	}
	private String createTableFichaServico(){
		StringBuilder ddl = new StringBuilder();
		ddl.append("create table TB_FICHA_SERVICO")
		.append(" (id  INTEGER PRIMARY KEY, ")
		.append("  jsonficha TEXT NULL,")
		.append("  data TEXT NULL")
		.append(");");
		return ddl.toString();
	}


	public void onUpgrade(SQLiteDatabase db, int oldVersao, int newVersao) {
		System.out.println("Vers\u00e3o antiga: " + oldVersao + " - Vers\u00e3o nova: "
				+ newVersao);
		
		try {
			db.execSQL("drop table TB_FICHA_SERVICO;");
						
		} catch (SQLiteException e) {
			Log.i("Guia", e.getMessage());
		}

		onCreate(db);
	}

}
