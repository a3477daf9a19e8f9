/*
 * Binds each occurrence to the platform's two-line row and reuses the recycled view when the list
 * offers one. A null list shows as an empty list.
 */
package br.gov.sp.prodesp.spservicos.guia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.guia.model.Ocorrencia;

import java.util.List;

/**
 * Occurrences of a post: the reason on the first line, date and time (and the occurrence's text,
 * when there is one) on the second.
 */
public class OcorrenciaAdapter extends BaseAdapter {

	private final List<Ocorrencia> ocorrencias;
	private final LayoutInflater inflater;

	public OcorrenciaAdapter(List<Ocorrencia> ocorrencias, Context context) {
		this.ocorrencias = ocorrencias;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return ocorrencias == null ? 0 : ocorrencias.size();
	}

	public Object getItem(int position) {
		return ocorrencias.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Ocorrencia ocorrencia = ocorrencias.get(position);
		// Date and time are joined by a single space. The occurrence text is appended after an
		// HTML line break only when it is non-empty, which is why only the second line goes
		// through Html.fromHtml. Example: data D, hora H and text T render as "D H" above "T".
		String quando = ocorrencia.getData() + " " + ocorrencia.getHora();
		if (ocorrencia.getOcorScript() != null && !ocorrencia.getOcorScript().equals("")) {
			quando += "<br/>" + ocorrencia.getOcorScript();
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(ocorrencia.getMotivo());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(Html.fromHtml(quando));
		return convertView;
	}
}
