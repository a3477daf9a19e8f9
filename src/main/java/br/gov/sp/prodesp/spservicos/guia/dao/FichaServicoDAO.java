/*
 * Reads and writes rows of TB_FICHA_SERVICO through a writable database that the constructor opens
 * via CoreDao. Every public method closes that database when it is done, so each instance serves a
 * single call and the next call needs a fresh DAO.
 */
package br.gov.sp.prodesp.spservicos.guia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.prodesp.spservicos.guia.model.FichaServicoDTO;

public class FichaServicoDAO {

	private SQLiteDatabase bd;

	public FichaServicoDAO(Context context) {
		CoreDao auxBanco = new CoreDao(context);
		bd = auxBanco.getWritableDatabase();
	}
	
	public void salvar(FichaServicoDTO entity){
		ContentValues values = new ContentValues();
		values.put("id", entity.getId());
		values.put("jsonficha", entity.getJsonficha());
		values.put("data", entity.getData());

		// insert returns -1 when the row cannot be added, for example when the id already exists;
		// the row is then updated in place, which gives insert-or-update behaviour.
		long result = bd.insert("TB_FICHA_SERVICO", null, values);
		if (result == -1) {
			bd.update("TB_FICHA_SERVICO", values, "id=?", new String[] { entity
					.getId().toString() });
		}

		bd.close();
	}
	
	public void deletar(FichaServicoDTO entity) {
		bd.delete("TB_FICHA_SERVICO", "id=?", new String[] { entity
				.getId().toString()});
		bd.close();
	}
	
	public void deletarTodos() {
		bd.delete("TB_FICHA_SERVICO", null, null);
		bd.close();
	}
	
	public FichaServicoDTO findById(Integer key) {
		
		Cursor c = bd.rawQuery(
				"SELECT id, jsonficha, data from TB_FICHA_SERVICO WHERE id = ?",
				new String[] { key.toString() });
		c.moveToFirst();
		
		FichaServicoDTO entity = new FichaServicoDTO();

		// With no matching row, the entity is returned with its fields unset rather than as null.
		if (c.getCount() > 0) {
			entity.setId(c.getInt(0));
			entity.setJsonficha(c.getString(1));
			entity.setData(c.getString(2));
		}
		c.close();
		bd.close();

		return entity;
	}

}
