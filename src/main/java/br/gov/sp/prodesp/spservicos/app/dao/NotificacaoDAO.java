/*
 * Persists Notificacao objects in the NOTIFICACOES table and reads them back in descending order
 * of the data column. The database opened in the constructor stays open across calls until
 * closeDB. Saving inserts when the id is null and updates the matching row otherwise. Reading can
 * return all rows or only those whose lida value equals a given number.
 */
package br.gov.sp.prodesp.spservicos.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.prodesp.spservicos.app.model.Notificacao;

import java.util.ArrayList;
import java.util.List;

public class NotificacaoDAO {
	private SQLiteDatabase db;
	private static final String TABELA_NOTIFICACOES = "NOTIFICACOES";
	private static final String[] COLS = { "id", "cpf", "data", "lida", "mensagem", "mensagem_longa", "app_final"};
	
	public NotificacaoDAO(Context context)
	{
		CoreDao dao = new CoreDao(context);
		db = dao.getWritableDatabase();
	}
	
	public void salvar(Notificacao n){
		ContentValues values = new ContentValues();
		
		values.put("cpf", n.getCpf());
		// data is written as the value from getData and read back with getString, so the DESC
		// ordering follows that stored value.
		values.put("data", n.getData());
		values.put("lida", n.getLida());
		values.put("mensagem", n.getMensagem());
		values.put("mensagem_longa", n.getMensagemLonga());
		values.put("app_final", n.getAppFinal());
		
		if(n.getId() == null)
			db.insert(TABELA_NOTIFICACOES, null, values);
		else
			db.update(TABELA_NOTIFICACOES, values, "id = ?", new String[] {n.getId().toString()});
	}
	
	public List<Notificacao> getListNotificacao(){
		List<Notificacao> list = new ArrayList<Notificacao>();
		
		Cursor cursor = db.query(TABELA_NOTIFICACOES, COLS, null, null, null, null, "data DESC");
		if (cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				list.add(getNotificacao(cursor));
			}
		}
		cursor.close();
		
		return list;
	}
	
	public List<Notificacao> getListNotificacao(int tipo){
		List<Notificacao> list = new ArrayList<Notificacao>();
		
		// tipo is an int appended as a number, so 0 gives lida = 0 and 1 gives lida = 1.
		Cursor cursor = db.query(TABELA_NOTIFICACOES, COLS, "lida = " + tipo, null, null, null, "data DESC");
		
		if (cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				list.add(getNotificacao(cursor));
			}
		}
		
		cursor.close();
		
		return list;
	}
	
	/**
	 * Indexes follow COLS, and id is read as a long.
	 */
	private Notificacao getNotificacao(Cursor cursor) {
		Notificacao n = new Notificacao();
		
		n.setId(cursor.getLong(0));
		n.setCpf(cursor.getString(1));
		n.setData(cursor.getString(2));
		n.setLida(cursor.getInt(3));
		n.setMensagem(cursor.getString(4));
		n.setMensagemLonga(cursor.getString(5));
		n.setAppFinal(cursor.getString(6));
		
		return n;
	}
	
	public void deletar(Notificacao n) {
		// n.getId() must be non-null because toString() is called on it.
		db.delete(TABELA_NOTIFICACOES, "id = ?", new String[] { n.getId().toString() });
	}
	
	public boolean deleteAll(){
		// Returns false when the table was already empty.
		return db.delete(TABELA_NOTIFICACOES, null, null) > 0;
	}
	
	public void closeDB(){
		if(db.isOpen()){
			db.close();
		}
	}
}
