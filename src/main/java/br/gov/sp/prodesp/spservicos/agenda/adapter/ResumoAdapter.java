package br.gov.sp.prodesp.spservicos.agenda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;

import java.util.List;

/**
 * Linhas do resumo {rótulo, valor, marca}; a marca "1" indica linha que se toca para escolher o
 * valor, e enquanto ele está vazio a linha mostra o convite.
 */
public class ResumoAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<String[]> linhas;

	public ResumoAdapter(Context context, List<String[]> linhas) {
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
		((TextView) convertView.findViewById(R.id.txtTitulo)).setText(linha[0]);
		((TextView) convertView.findViewById(R.id.txtTexto)).setText(
				"1".equals(linha[2]) && "".equals(linha[1]) ? "Toque para escolher" : linha[1]);
		return convertView;
	}
}
