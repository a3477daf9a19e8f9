/*
 * Supplies a plain list with one row per schedulable service, in agenda_item_lista, titled with
 * the service name and subtitled with its órgão's name. Item ids are the service identificador,
 * not the position.
 */
package br.gov.sp.prodesp.spservicos.agenda.adapter.privado;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.ServicoEntity;

import java.util.ArrayList;

/**
 * Serviços que podem ser agendados: nome do serviço e do órgão.
 */
public class ServicoAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final ArrayList<ServicoEntity> servicos;

	public ServicoAdapter(Context context, ArrayList<ServicoEntity> servicos) {
		this.mInflater = LayoutInflater.from(context);
		// Unlike LocalHorarioAdapter, a null list is kept as is, and getCount reads its size
		// directly, so callers must pass a list.
		this.servicos = servicos;
	}

	public int getCount() {
		return servicos.size();
	}

	public Object getItem(int position) {
		return servicos.get(position);
	}

	public long getItemId(int position) {
		// The id comes from the service itself, so the same service keeps its id wherever it sits
		// in the list.
		return servicos.get(position).getIdentificador();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.agenda_item_lista, parent, false);
		}
		ServicoEntity servico = servicos.get(position);
		((TextView) convertView.findViewById(R.id.txtTitulo)).setText(servico.getNome());
		((TextView) convertView.findViewById(R.id.txtTexto)).setText(servico.getOrgaoTO().getNome());
		return convertView;
	}
}
