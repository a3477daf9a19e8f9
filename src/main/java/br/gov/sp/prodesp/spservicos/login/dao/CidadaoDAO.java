/*
 * Reads and writes citizen rows in the TB_CIDADAO_SPSERVICOS SQLite table. The constructor opens a
 * writable database through CoreDao. Lookups build CidadaoEntity objects from cursor columns by
 * position. Writes copy every stored entity field into ContentValues. Every public method ends by
 * closing the shared handle, so an instance serves a single call and each further operation needs
 * a new CidadaoDAO.
 */
package br.gov.sp.prodesp.spservicos.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import java.util.ArrayList;
import java.util.List;

public class CidadaoDAO {

    /**
     * Must equal the table name CoreDao creates, because the two classes spell it separately.
     */
    private static final String TB_CIDADAO_SPSERVICOS = "TB_CIDADAO_SPSERVICOS";

    private SQLiteDatabase bd;

    public CidadaoDAO(Context context){
        CoreDao auxBd  = new CoreDao(context);
        bd = auxBd.getWritableDatabase();
    }
    /**
     * Never returns null: when no row has this CPF, the entity comes back with every field null.
     * Only id, nome, CPF, email and codigo are read, so senha, token and the status fields stay at
     * their defaults even on a match. When several rows share a CPF, the first row the cursor
     * returns is used.
     */
    public CidadaoEntity findByCpf(String cpf) {

        Cursor c = bd.rawQuery("SELECT id, nome, CPF, email, codigo from " +TB_CIDADAO_SPSERVICOS + " WHERE cpf = ?"
                , new String[]{cpf.toString()});
        c.moveToFirst();

        CidadaoEntity cidadao = new CidadaoEntity();

        if(c.getCount() > 0){

            cidadao.setId(c.getString(0));
            cidadao.setNome(c.getString(1));
            cidadao.setCPF(c.getString(2));
            cidadao.setEmail(c.getString(3));
            cidadao.setCodigo(c.getString(4));
        }
        c.close();
        bd.close();

        return cidadao;

    }

    public List<CidadaoEntity> listar() {

        // The cursor indexes below follow this array's order: index 6 (status_login) and index 10
        // (logado_backend) are read as ints, and the rest are read as strings.
        String[] cols = {"id", "nome", "cpf", "email", "senha", "codigo", "status_login", "token", "num_rg", "digito_rg",
                        "logado_backend"};

        List<CidadaoEntity> cidadaoLista = new ArrayList<>();
        Cursor c = bd.query(TB_CIDADAO_SPSERVICOS, cols, null, null, null, null, null);

        while (c.moveToNext()) {
            CidadaoEntity cidadaoEntity = new CidadaoEntity();

            cidadaoEntity.setId(c.getString(0));
            cidadaoEntity.setNome(c.getString(1));
            cidadaoEntity.setCPF(c.getString(2));
            cidadaoEntity.setEmail(c.getString(3));
            cidadaoEntity.setSenha(c.getString(4));
            cidadaoEntity.setCodigo(c.getString(5));
            cidadaoEntity.setStatusLogin(c.getInt(6));
            cidadaoEntity.setToken(c.getString(7));
            cidadaoEntity.setRG(c.getString(8));
            cidadaoEntity.setDigito(c.getString(9));
            cidadaoEntity.setLogadoBackend(c.getInt(10));

            cidadaoLista.add(cidadaoEntity);

        }
        c.close();
        bd.close();

        return cidadaoLista;

    }

    /**
     * Matches rows by CPF, not by id, and rewrites all eleven columns, id included. When no row
     * has this CPF, nothing is written and no row is inserted.
     */
    public void update(CidadaoEntity login) {

        ContentValues values = new ContentValues();
        values.put("id", login.getId());
        values.put("nome", login.getNome());
        values.put("cpf", login.getCPF());
        values.put("email", login.getEmail());
        values.put("senha", login.getSenha());
        values.put("codigo", login.getCodigo());
        values.put("status_login", login.getStatusLogin());
        values.put("token", login.getToken());
        values.put("num_rg", login.getRG());
        values.put("digito_rg", login.getDigito());
        values.put("logado_backend", login.getLogadoBackend());

        String[] args = {login.getCPF().toString()};

        bd.update(TB_CIDADAO_SPSERVICOS, values, "cpf=?", args);
        bd.close();
    }

    /**
     * Conflicts arise only on id, the table's primary key, so an id that already exists has its
     * row replaced by these values.
     */
    public void persist(CidadaoEntity login) {

        ContentValues values = new ContentValues();
        values.put("id", login.getId());
        values.put("nome", login.getNome());
        values.put("cpf", login.getCPF());
        values.put("email", login.getEmail());
        values.put("senha", login.getSenha());
        values.put("codigo", login.getCodigo());
        values.put("status_login", login.getStatusLogin());
        values.put("token", login.getToken());
        values.put("num_rg", login.getRG());
        values.put("digito_rg", login.getDigito());
        values.put("logado_backend", login.getLogadoBackend());

        bd.insertWithOnConflict(TB_CIDADAO_SPSERVICOS, null, values,SQLiteDatabase.CONFLICT_REPLACE);
        bd.close();
    }

    /**
     * String.valueOf turns a null id into the text "null".
     */
    public void deletar(CidadaoEntity loginEntity) {

        String[] args = {String.valueOf(loginEntity.getId())};
        bd.delete(TB_CIDADAO_SPSERVICOS, "id=?", args);
        bd.close();
    }

    public void deletarTodos(){

        // A null where clause deletes every row of the table.
        bd.delete(TB_CIDADAO_SPSERVICOS, null, null);
        bd.close();

    }

}
