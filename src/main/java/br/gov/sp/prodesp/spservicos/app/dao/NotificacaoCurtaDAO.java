/*
 * Stores short notification texts in NOTIFICACAO_CURTA. No method here closes the database the
 * constructor opens, so one instance can serve many calls and the caller ends its use with
 * closeDB. salvarAlterar inserts or updates depending on whether the object already has an id.
 */
package br.gov.sp.prodesp.spservicos.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.prodesp.spservicos.app.model.NotificacaoCurta;

import java.util.ArrayList;
import java.util.List;

public class NotificacaoCurtaDAO {
	private SQLiteDatabase db;
	private static final String[] COLS = { "id", "mensagem_curta"};
	
	public NotificacaoCurtaDAO(Context context)
	{
		CoreDao dao = new CoreDao(context);
		db = dao.getWritableDatabase();
	}
	
	/**
	 * A null id means a new row whose id SQLite assigns. Otherwise the row with that id is
	 * updated, and no row changes if that id no longer exists.
	 */
	public void salvarAlterar(NotificacaoCurta nc){
		ContentValues values = new ContentValues();
		
		// The object's descricao is stored in the mensagem_curta column.
		values.put("mensagem_curta", nc.getDescricao());
		
		if(nc.getId() == null)
			db.insert("NOTIFICACAO_CURTA", null, values);
		else
			db.update("NOTIFICACAO_CURTA", values, "id = ?", new String[] {nc.getId().toString()});
	}
	
	public List<NotificacaoCurta> getListAll(){
		List<NotificacaoCurta> list = new ArrayList<NotificacaoCurta>();
		
		Cursor cursor = db.query("NOTIFICACAO_CURTA", COLS, null, null, null, null, null);
		if (cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				list.add(getNotificacao(cursor));
			}
		}
		cursor.close();
		
		return list;
	}
	
	private NotificacaoCurta getNotificacao(Cursor cursor) {
		NotificacaoCurta nc = new NotificacaoCurta();
		
		nc.setId(cursor.getLong(0));
		nc.setDescricao(cursor.getString(1));
		
		return nc;
	}
	
	/**
	 * Only the short notification's id is used.
	 */
	public void deletar(NotificacaoCurta n) {
		db.delete("NOTIFICACAO_CURTA", "id = ?", new String[] { n.getId().toString() });
	}
	
	public boolean deleteAll(){
		// True only when at least one row was removed, so an empty table gives false.
		return db.delete("NOTIFICACAO_CURTA", null, null) > 0;
	}
	
	public void closeDB(){
		// Skips close when the database is already closed.
		if(db.isOpen()){
			db.close();
		}
	}
}
