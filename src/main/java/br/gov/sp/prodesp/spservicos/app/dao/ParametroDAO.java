/*
 * Reads and writes TB_PARAMETRO rows as ParametroEntity objects. Each public method closes the
 * database the constructor opened, so an instance serves a single call.
 */
package br.gov.sp.prodesp.spservicos.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.prodesp.spservicos.app.model.ParametroEntity;

import java.util.ArrayList;
import java.util.List;

public class ParametroDAO {

	/**
	 * listar reads by position in this order: id, pacote, versaoapp, versaoandroid.
	 */
	private static final String[] COLS = { "id", "pacote", "versaoapp", "versaoandroid" };
	private SQLiteDatabase bd;

	public ParametroDAO(Context context) {
		CoreDao dao = new CoreDao(context);
		bd = dao.getWritableDatabase();
	}

	public List<ParametroEntity> listar() {
		List<ParametroEntity> list = new ArrayList<ParametroEntity>();

		Cursor c = bd.query("TB_PARAMETRO", COLS, null, null, null, null, null);
		ParametroEntity model;

		// An empty table gives an empty list.
		while (c.moveToNext()) {
			model = new ParametroEntity();

			model.setId(c.getInt(0));
			model.setPacote(c.getString(1));
			model.setVersaoApp(c.getInt(2));
			model.setVersaoAndroid(c.getInt(3));

			list.add(model);
		}

		c.close();
		bd.close();

		return list;
	}

	public void inserir(ParametroEntity model) {
		
		ContentValues values = new ContentValues();
		
		// The caller supplies the id, which is the table's primary key.
		values.put("id", model.getId());
		values.put("pacote", model.getPacote());
		values.put("versaoapp", model.getVersaoApp());
		values.put("versaoandroid", model.getVersaoAndroid());
		
		bd.insert("TB_PARAMETRO", null, values);
		bd.close();
	}

	public void deletar(ParametroEntity model) {
		bd.delete("TB_PARAMETRO", "id=?", new String[] { model.getId().toString() });
		bd.close();
	}

	public void deletarTodos() {
		// Clears every parameter row; the database is then closed.
		bd.delete("TB_PARAMETRO", null, null);
		bd.close();
	}
}
