package br.gov.sp.prodesp.spservicos.app.util;

import android.content.Context;

import br.gov.sp.prodesp.spservicos.app.dao.AppDAO;
import br.gov.sp.prodesp.spservicos.app.dao.CategoriaDAO;
import br.gov.sp.prodesp.spservicos.app.dao.ParametroDAO;
import br.gov.sp.prodesp.spservicos.app.model.AppEntity;
import br.gov.sp.prodesp.spservicos.app.model.CategoriaEntity;
import br.gov.sp.prodesp.spservicos.app.model.ParametroEntity;

import java.util.List;

public class PersistenceUtil {
	
	/**
	 * Replaces the whole table: every row is deleted before the new list is inserted.
	 */
	public static void gravarCategorias(Context context, List<CategoriaEntity> categorias) {
		// Apaga todos os registros
		new CategoriaDAO(context).deletarTodos();

		// Insere os novos registros
		for (CategoriaEntity c : categorias) {
			new CategoriaDAO(context).inserir(c);
		}
	}
	
	public static void gravarProdutos(Context context, List<AppEntity> produtos) {
		// Apaga todos os registros
		new AppDAO(context).deletarTodos();

		// Each product's install situation is worked out from the device before it is saved.
		for (AppEntity produto : produtos) {
			// salva a situacao
			produto.setSituacao(Util.verificarSituacaoVersao(context.getPackageManager(), produto.getUrlAndroid(), produto.getVersaoAndroid()));
		}

		// Insere os novos registros
		new AppDAO(context).inserirLista(produtos);
	}
	
	/**
	 * Keeps a single row: the table is cleared and the one parameter is inserted.
	 */
	public static void gravarParametro(Context context, ParametroEntity parametro) {
		// Apaga todos os registros
		new ParametroDAO(context).deletarTodos();

		// Insere os novos registros
		new ParametroDAO(context).inserir(parametro);
	}
}
