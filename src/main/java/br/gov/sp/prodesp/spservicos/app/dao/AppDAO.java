/*
 * Reads and writes rows of the TB_APP table as AppEntity objects. The constructor opens a writable
 * database through CoreDao, and every public method runs its query or change and then closes that
 * database, so each instance serves one call and the next call needs a new AppDAO. Reads map
 * columns by position in COLS order and turn the stored situacao integer back into a SituacaoEnum
 * through SituacaoEnum.getSituacao. Writes store the enum's ordinal and default a missing ordem to
 * 1000.
 */
package br.gov.sp.prodesp.spservicos.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.prodesp.spservicos.app.model.AppEntity;
import br.gov.sp.prodesp.spservicos.app.util.SituacaoEnum;

import java.util.ArrayList;
import java.util.List;

public class AppDAO {

	/**
	 * The readers fetch values by index, so order matters: 0 is id, 10 is situacao and 11 is
	 * ordem. Reordering this array means changing every getInt and getString index below.
	 */
	private static final String[] COLS = { "id", "nome", "idapple", "urlapp", "icone", 
										   "urlandroid" , "nomeandroid", "versaoandroid", "versaoios",
										   "descricao", "situacao", "ordem"};

	/**
	 * Opened in the constructor and closed by the first public method that finishes.
	 */
	private SQLiteDatabase bd;

	public AppDAO(Context context) {
		CoreDao dao = new CoreDao(context);
		bd = dao.getWritableDatabase();
	}

	public List<AppEntity> listar() {
		List<AppEntity> list = new ArrayList<AppEntity>();

		Cursor c = bd.query("TB_APP", COLS, null, null, null, null, null);
		AppEntity appEntity;

		// The cursor starts before the first row, so an empty table gives an empty list, not null.
		while (c.moveToNext()) {
			appEntity = new AppEntity();

			appEntity.setId(c.getInt(0));
			appEntity.setNome(c.getString(1));
			appEntity.setIdApple(c.getString(2));
			appEntity.setUrlApp(c.getString(3));
			appEntity.setIcone(c.getString(4));
			appEntity.setUrlAndroid(c.getString(5));
			appEntity.setNomeAndroid(c.getString(6));
			appEntity.setVersaoAndroid(c.getString(7));
			appEntity.setVersaoiOS(c.getString(8));
			appEntity.setDescricao(c.getString(9));
			appEntity.setSituacao(SituacaoEnum.getSituacao(c.getInt(10)));
			appEntity.setOrdem(c.getInt(11));

			list.add(appEntity);
		}

		c.close();
		bd.close();

		return list;
	}
	
	

	/**
	 * Returns the last row whose urlandroid equals the argument, or null when none matches. A null
	 * argument becomes the text "null" through String.valueOf.
	 */
	public AppEntity buscarPorUrlAndroid(String stringUrlAndroid){
		Cursor c = bd.query("TB_APP", COLS, "urlandroid = ?", new String[] { String.valueOf(stringUrlAndroid) }, null, null, null);
		AppEntity appEntity = null;
		
		if(c.getCount() > 0){
			// When several rows share the URL, each pass replaces appEntity, so the last row read
			// wins.
			while (c.moveToNext()) {
				appEntity = new AppEntity();
	
				appEntity.setId(c.getInt(0));
				appEntity.setNome(c.getString(1));
				appEntity.setIdApple(c.getString(2));
				appEntity.setUrlApp(c.getString(3));
				appEntity.setIcone(c.getString(4));
				appEntity.setUrlAndroid(c.getString(5));
				appEntity.setNomeAndroid(c.getString(6));
				appEntity.setVersaoAndroid(c.getString(7));
				appEntity.setVersaoiOS(c.getString(8));
				appEntity.setDescricao(c.getString(9));
				appEntity.setSituacao(SituacaoEnum.getSituacao(c.getInt(10)));
				appEntity.setOrdem(c.getInt(11));
			}
		}
		c.close();

		bd.close();
		return appEntity;		
	}
	
	public List<AppEntity> listar(String situacao) {
		List<AppEntity> list = new ArrayList<AppEntity>();
		// The argument is placed inside the IN list as written, so the caller passes
		// comma-separated codes. For example, "0,2" yields situacao IN(0,2).
		String where = "situacao IN(" + situacao + ")";

		Cursor c = bd.query("TB_APP", COLS, where, null, null, null, null);
		AppEntity appEntity;

		while (c.moveToNext()) {
			appEntity = new AppEntity();

			appEntity.setId(c.getInt(0));
			appEntity.setNome(c.getString(1));
			appEntity.setIdApple(c.getString(2));
			appEntity.setUrlApp(c.getString(3));
			appEntity.setIcone(c.getString(4));
			appEntity.setUrlAndroid(c.getString(5));
			appEntity.setNomeAndroid(c.getString(6));
			appEntity.setVersaoAndroid(c.getString(7));
			appEntity.setVersaoiOS(c.getString(8));
			appEntity.setDescricao(c.getString(9));
			appEntity.setSituacao(SituacaoEnum.getSituacao(c.getInt(10)));
			appEntity.setOrdem(c.getInt(11));

			list.add(appEntity);
		}

		c.close();
		bd.close();

		return list;
	}

	public void inserir(AppEntity model) {
		
		ContentValues values = new ContentValues();
		
		values.put("id", model.getId());
		values.put("nome", model.getNome());
		values.put("idapple", model.getIdApple());
		values.put("urlapp", model.getUrlApp());
		values.put("icone", model.getIcone());
		values.put("urlandroid", model.getUrlAndroid());
		values.put("nomeandroid", model.getNomeAndroid());
		values.put("versaoandroid", model.getVersaoAndroid());
		values.put("versaoios", model.getVersaoiOS());
		values.put("descricao", model.getDescricao());
		// getSituacao() must be non-null here because ordinal() is called on it. The stored number
		// is the constant's position in SituacaoEnum.
		values.put("situacao", model.getSituacao().ordinal());
		// A null ordem is stored as 1000. For example, an app without ordem gets 1000, while one
		// with ordem 3 keeps 3.
		values.put("ordem", (model.getOrdem() == null) ? 1000 : model.getOrdem());
 
		// SQLiteDatabase.insert returns -1 instead of throwing when a row fails, for example when
		// the id is already present.
		bd.insert("TB_APP", null, values);
		bd.close();
	}

	public void inserirLista(List<AppEntity> list) {
		// One ContentValues is reused: every key is put again on each pass, so each insert carries
		// only the current model's values.
		ContentValues values = new ContentValues();

		for (AppEntity model : list) {
			values.put("id", model.getId());
			values.put("nome", model.getNome());
			values.put("idapple", model.getIdApple());
			values.put("urlapp", model.getUrlApp());
			values.put("icone", model.getIcone());
			values.put("urlandroid", model.getUrlAndroid());
			values.put("nomeandroid", model.getNomeAndroid());
			values.put("versaoandroid", model.getVersaoAndroid());
			values.put("versaoios", model.getVersaoiOS());
			values.put("descricao", model.getDescricao());
			values.put("situacao", model.getSituacao().ordinal());
			values.put("ordem", (model.getOrdem() == null) ? 1000 : model.getOrdem());
			
			bd.insert("TB_APP", null, values);
		}

		// The database is closed once, after the whole list, so all the inserts go through the
		// same open connection.
		bd.close();
	}

	public void deletar(AppEntity model) {
		// Deletes by id alone. getId() must be non-null because toString() is called on it.
		bd.delete("TB_APP", "id=?", new String[] { model.getId().toString() });
		bd.close();
	}

	public void deletarLista(List<AppEntity> list) {

		for (AppEntity model : list) {
			bd.delete("TB_APP", "id=?", new String[] { model.getId().toString() });
		}

		bd.close();
	}

	public void deletarTodos() {
		// A null where clause removes every row of TB_APP.
		bd.delete("TB_APP", null, null);
		bd.close();
	}


	/**
	 * Unlike the URL lookups, this never returns null. When no row has this id it returns a fresh
	 * AppEntity with no fields set. appId must be non-null.
	 */
	public AppEntity findById(Integer appId) {

		Cursor c = bd.rawQuery("SELECT id, nome, idapple, urlapp, icone, urlandroid, nomeandroid, versaoandroid, versaoios, descricao, situacao, ordem from TB_APP WHERE id = ?", new String[] { appId.toString() });
		AppEntity entity;

		// Positions the cursor on the single matching row. With no match, the cursor stays
		// unpositioned and the getCount guard below skips the reads.
		c.moveToFirst();
		entity = new AppEntity();

		if (c.getCount() > 0) {
			entity.setId(c.getInt(0));
			entity.setNome(c.getString(1));
			entity.setIdApple(c.getString(2));
			entity.setUrlApp(c.getString(3));
			entity.setIcone(c.getString(4));
			entity.setUrlAndroid(c.getString(5));
			entity.setNomeAndroid(c.getString(6));
			entity.setVersaoAndroid(c.getString(7));
			entity.setVersaoiOS(c.getString(8));
			entity.setDescricao(c.getString(9));
			entity.setSituacao(SituacaoEnum.getSituacao(c.getInt(10)));
			entity.setOrdem(c.getInt(11));
		}

		c.close();
		bd.close();

		return entity;
	}
	
	/**
	 * Same lookup as buscarPorUrlAndroid, but the argument is bound as given instead of through
	 * String.valueOf. The last matching row wins, and null means no match.
	 */
	public AppEntity findByUrlAndroid(String stringUrlAndroid) {
		
		String selection = "urlandroid = ?";
		String[] selectionArg = new String[] { stringUrlAndroid };
		
		Cursor cursor = bd.query("TB_APP", COLS, selection, selectionArg, null, null, null);
		AppEntity entity = null;

		while (cursor.moveToNext()) {
			entity = new AppEntity();
			
			entity.setId(cursor.getInt(0));
			entity.setNome(cursor.getString(1));
			entity.setIdApple(cursor.getString(2));
			entity.setUrlApp(cursor.getString(3));
			entity.setIcone(cursor.getString(4));
			entity.setUrlAndroid(cursor.getString(5));
			entity.setNomeAndroid(cursor.getString(6));
			entity.setVersaoAndroid(cursor.getString(7));
			entity.setVersaoiOS(cursor.getString(8));
			entity.setDescricao(cursor.getString(9));
			entity.setSituacao(SituacaoEnum.getSituacao(cursor.getInt(10)));
			entity.setOrdem(cursor.getInt(11));
		}

		cursor.close();
		bd.close();

		return entity;
	}


}
