/*
 * Defines the local SQLite schema and its version for SQLiteOpenHelper. The helper calls onCreate
 * on a new database file and onUpgrade when the stored version is lower than VERSAO. Each DAO
 * constructs one of these and takes its writable database. onCreate builds five tables:
 * categories, apps, parameters, full notifications and short notifications. An upgrade to version
 * 6 rebuilds only the three catalogue tables; any other target drops four tables and reruns
 * onCreate.
 */
package br.gov.sp.prodesp.spservicos.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CoreDao extends SQLiteOpenHelper {

	private static final String DATABASE = "LojaGoverno";
	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on devices that already have the
	 * database. onUpgrade tests explicitly for 6.
	 */
	private static final int VERSAO = 6;

	public CoreDao(Context context){
		super(context, DATABASE, null, VERSAO);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All five statements share one try, so a failure skips the tables after it and is only
		// logged.
		try{
			db.execSQL(createTableCategoria().toString());
			db.execSQL(createTableApp().toString());
			db.execSQL(createTableParametro().toString());
			db.execSQL(createTableNotificacoes().toString());
			db.execSQL(createTableNotificacaoCurta());
		}catch(SQLiteException ex){
			Log.i("CREATE TABLE", ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	private String createTableCategoria(){
		StringBuilder strCreate = new StringBuilder();
		
		strCreate.append("create table TB_CATEGORIA" );
		// INTEGER PRIMARY KEY makes id the row key, so the explicit ids the DAOs insert become the
		// keys.
		strCreate.append(" (id  INTEGER PRIMARY KEY, ");
		strCreate.append("  nome TEXT NOT NULL,");
		strCreate.append("  icone BLOB NULL,");
		strCreate.append("  idsproduto TEXT NULL);");
		
		return strCreate.toString();
	}
	
	private String createTableApp(){
		StringBuilder strCreate = new StringBuilder();
		
		strCreate.append("create table " );
		strCreate.append("TB_APP");
		strCreate.append(" (id  INTEGER PRIMARY KEY, ");
		strCreate.append("  nome TEXT NULL,");
		strCreate.append("  idapple INTEGER NULL,");
		strCreate.append("  urlapp TEXT NULL,");
		strCreate.append("  icone BLOB NULL,");
		// urlandroid, nomeandroid and versaoandroid are NOT NULL, so inserting an AppEntity that
		// lacks any of them fails.
		strCreate.append("  urlandroid TEXT NOT NULL,");
		strCreate.append("  nomeandroid TEXT NOT NULL,");
		strCreate.append("  versaoandroid TEXT NOT NULL,");
		strCreate.append("  versaoios TEXT NULL,");
		strCreate.append("  descricao TEXT NULL,");
		strCreate.append("  situacao INTEGER NULL,");
		strCreate.append("  ordem INTEGER NULL);");
		
		return strCreate.toString();
	}
	
	private String createTableParametro(){
		StringBuilder strCreate = new StringBuilder();
		
		strCreate.append("create table " );
		strCreate.append("TB_PARAMETRO");
		strCreate.append(" (id  INTEGER PRIMARY KEY, ");
		strCreate.append("  pacote TEXT NULL,");
		strCreate.append("  versaoapp INTEGER NULL,");
		strCreate.append("  versaoandroid INTEGER NULL);");

		return strCreate.toString();
	}
	
	private String createTableNotificacoes(){
		StringBuffer strCreate = new StringBuffer();
		
		strCreate.append("CREATE TABLE IF NOT EXISTS ");
		strCreate.append("NOTIFICACOES ");
		// AUTOINCREMENT lets the notification DAOs insert without an id and receive a new one.
		strCreate.append("(id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		strCreate.append("cpf TEXT, ");
		strCreate.append("data DATE, ");
		strCreate.append("lida INTEGER, ");
		strCreate.append("mensagem TEXT, ");
		strCreate.append("mensagem_longa TEXT, ");
		strCreate.append("app_final TEXT")
		.append(");");
		
		return strCreate.toString();
	}

	/**
	 * IF NOT EXISTS matters here: neither upgrade branch drops this table, yet both run its
	 * creation, so existing short notifications are kept.
	 */
	private String createTableNotificacaoCurta(){
		return "CREATE TABLE IF NOT EXISTS NOTIFICACAO_CURTA (id INTEGER PRIMARY KEY AUTOINCREMENT, mensagem_curta TEXT);";
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("Versão antiga: " + oldVersion + " - Versão nova: " + newVersion);
		try{
			// When the target is exactly version 6, the three catalogue tables are rebuilt empty
			// and NOTIFICACOES is left untouched. For example, upgrading from 5 to 6 keeps stored
			// notifications.
			if(newVersion == 6)
			{
				// IF EXISTS: a table absent from the old schema is simply created below.
				db.execSQL("drop table if exists TB_CATEGORIA;");
				db.execSQL("drop table if exists TB_APP;");
				db.execSQL("drop table if exists TB_PARAMETRO;");
				
				db.execSQL(createTableCategoria().toString());
				db.execSQL(createTableApp().toString());
				db.execSQL(createTableParametro().toString());
				db.execSQL(createTableNotificacaoCurta());
			}
			else
			{
				// Any other target version drops four tables and reuses onCreate.
				// NOTIFICACAO_CURTA is not dropped and keeps its rows through its IF NOT EXISTS.
				db.execSQL("drop table if exists TB_CATEGORIA;");
				db.execSQL("drop table if exists TB_APP;");
				db.execSQL("drop table if exists TB_PARAMETRO;");
				db.execSQL("drop table if exists NOTIFICACOES;");
				
				onCreate(db);
			}
		}catch(SQLiteException ex){
			// Errors here are only logged, and whatever tables were already dropped or created
			// stay that way.
			Log.i(DATABASE, ex.getMessage());
		}
	}
}
