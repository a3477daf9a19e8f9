package br.gov.sp.prodesp.spservicos.agenda.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;

import java.util.List;

/**
 * Linhas {título, texto, tipo} dos documentos de um serviço: o tipo "0" é o cabeçalho de uma
 * seção, o "1" um item com título em negrito e texto em HTML.
 */
public class DocumentosAgendaAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<String[]> linhas;

	public DocumentosAgendaAdapter(Context context, List<String[]> linhas) {
		this.mInflater = LayoutInflater.from(context);
		this.linhas = linhas;
	}

	public int getCount() {
		return linhas.size();
	}

	public Object getItem(int position) {
		return linhas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.agenda_item_lista, parent, false);
		}
		String[] linha = linhas.get(position);
		boolean cabecalho = "0".equals(linha[2]);
		TextView titulo = (TextView) convertView.findViewById(R.id.txtTitulo);
		TextView texto = (TextView) convertView.findViewById(R.id.txtTexto);
		titulo.setText(linha[0]);
		titulo.setTypeface(null, cabecalho ? Typeface.NORMAL : Typeface.BOLD);
		titulo.setVisibility(linha[0] == null || linha[0].length() == 0 ? View.GONE : View.VISIBLE);
		texto.setText(linha[1] == null ? "" : Html.fromHtml(linha[1]));
		texto.setVisibility(cabecalho ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
