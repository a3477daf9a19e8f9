/*
 * Maps rows of TB_CATEGORIA to CategoriaEntity objects and back. A category's product id list is
 * kept in one text column and converted with Util's CSV helpers on every write and read. The
 * constructor opens a writable database and each public method closes it when done, so an instance
 * serves a single call.
 */
package br.gov.sp.prodesp.spservicos.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.prodesp.spservicos.app.model.CategoriaEntity;
import br.gov.sp.prodesp.spservicos.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CategoriaDAO {

	/**
	 * The readers rely on this order; index 3 holds the CSV of product ids.
	 */
	private static final String[] COLS = {"id", "nome", "icone", "idsproduto"};

	private SQLiteDatabase bd;
	
	public CategoriaDAO(Context context){
		CoreDao auxBd = new CoreDao(context);
		bd = auxBd.getWritableDatabase();
	}
	
	public List<CategoriaEntity> listar(){
		List<CategoriaEntity> list = new ArrayList<CategoriaEntity>();
		
			Cursor c = bd.query("TB_CATEGORIA", COLS, null, null, null, null, null);
			CategoriaEntity categoriaEntity;
		
			while(c.moveToNext()){
				categoriaEntity = new CategoriaEntity();
			
				categoriaEntity.setId(c.getInt(0));
				categoriaEntity.setNome(c.getString(1));
				categoriaEntity.setIcone(c.getString(2));
				// The idsproduto text is split into Integer ids by Util. The schema allows this
				// column to be NULL.
				categoriaEntity.setListIdProdutos(Util.splitStringCsvToInteger(c.getString(3)));
				
				list.add(categoriaEntity);
			}
			
			c.close();
			bd.close();
		
		return list;
	}
	
	public void inserir(CategoriaEntity model) {
		ContentValues values = new ContentValues();

		values.put("id", model.getId());
		values.put("nome", model.getNome());
		values.put("icone", model.getIcone());
		// The product id list is flattened into one CSV string by Util before it is stored.
		values.put("idsproduto", Util.parserIntegerToStringCsv(model.getListIdProdutos()));
		
		bd.insert("TB_CATEGORIA", null, values);
		bd.close();
	}
	
	public void deletar(CategoriaEntity model) {
		bd.delete("TB_CATEGORIA", "id=?", new String[]{model.getId().toString()});
		bd.close();
	}
	
	public void deletarTodos() {
		// Removes every category row.
		bd.delete("TB_CATEGORIA", null, null);
		bd.close();
	}
	
	/**
	 * Returns an empty CategoriaEntity, not null, when the id is absent. categoriaId must be
	 * non-null.
	 */
	public CategoriaEntity findById(Integer categoriaId) {
		Cursor c = bd.rawQuery("SELECT id, nome, icone, idsproduto from TB_CATEGORIA WHERE id = ?", new String[] {categoriaId.toString()});
		CategoriaEntity categoriaEntity;
		
		c.moveToFirst();
		
		categoriaEntity = new CategoriaEntity();
		
		if(c.getCount() > 0)
		{
			categoriaEntity.setId(c.getInt(0));
			categoriaEntity.setNome(c.getString(1));
			categoriaEntity.setIcone(c.getString(2));
			categoriaEntity.setListIdProdutos(Util.splitStringCsvToInteger(c.getString(3)));
		}
		
		
		c.close();
		bd.close();
		
		return categoriaEntity;
	}
	
	
}
