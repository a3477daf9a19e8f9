package br.gov.sp.prodesp.spservicos.agenda.adapter.privado;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.LocalEntity;

import java.util.List;

/**
 * Postos de atendimento: nome, endereço e as marcas "Mais próximo" e "Mais frequente".
 */
public class LocalAgendaAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<LocalEntity> locais;

	public LocalAgendaAdapter(List<LocalEntity> locais, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.locais = locais;
	}

	public int getCount() {
		return locais.size();
	}

	public Object getItem(int position) {
		return locais.get(position);
	}

	public long getItemId(int position) {
		return locais.get(position).getIdentificador();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.agenda_item_lista, parent, false);
		}
		LocalEntity local = locais.get(position);
		((TextView) convertView.findViewById(R.id.txtTitulo)).setText(local.getNome());
		((TextView) convertView.findViewById(R.id.txtTexto)).setText(local.getEndereco());
		String marca = local.isMaisProximo() ? "Mais próximo" : "";
		if (local.isMaisFrequente()) {
			marca += (marca.length() > 0 ? " · " : "") + "Mais frequente";
		}
		TextView txtMarca = (TextView) convertView.findViewById(R.id.txtMarca);
		txtMarca.setText(marca);
		txtMarca.setVisibility(marca.length() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
