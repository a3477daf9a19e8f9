/*
 * Keeps the full post list alongside a filtered view of it. Counts, items and rows are all read
 * from filtrados, which starts as the same list and is replaced after each filter run. getFilter
 * returns a new Filter that always scans postos, so one search never narrows the result of an
 * earlier one. Each row also wires its occurrence marker to start OcorrenciaActivity with the
 * post's id and the service id given to the constructor.
 */
package br.gov.sp.prodesp.spservicos.guia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.guia.activity.OcorrenciaActivity;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.OndeSolicitar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Posts where a service is requested: name, city, a mark for mobile posts and for posts with
 * notices, and the occurrence marker, which opens the post's occurrences for this service. The
 * text filter keeps the posts whose name or city contains the typed text.
 */
public class OndeSolicitarAdapter extends BaseAdapter implements Filterable {

	/**
	 * Sent as "idSrv" with every occurrence screen opened from this adapter's rows.
	 */
	private final Integer idServico;
	private final List<OndeSolicitar> postos;
	/**
	 * Replaced only in publishResults; the adapter never reads postos directly for display.
	 */
	private List<OndeSolicitar> filtrados;
	private final Context context;

	public OndeSolicitarAdapter(Integer idServico, List<OndeSolicitar> postos, Context context) {
		this.idServico = idServico;
		this.postos = postos;
		this.filtrados = postos;
		this.context = context;
	}

	public int getCount() {
		return filtrados.size();
	}

	public Object getItem(int position) {
		return filtrados.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.guia_row_onde_solicitar, parent, false);
		}
		final OndeSolicitar posto = filtrados.get(position);
		((TextView) convertView.findViewById(R.id.textViewOndeNome)).setText(posto.getPostNome());
		((TextView) convertView.findViewById(R.id.textViewOndeMunicipio)).setText(posto.getMunNome());
		// The post type is trimmed before the comparison, so a padded value such as "M " still
		// marks the post as mobile.
		convertView.findViewById(R.id.textViewOndeMovel).setVisibility(
				posto.getPostTipo().trim().equals("M") ? View.VISIBLE : View.GONE);
		// Counts arrive as strings, and only the exact text "0" hides the notice mark.
		convertView.findViewById(R.id.textViewOndeComunicado).setVisibility(
				posto.getQtdComunicados().equals("0") ? View.GONE : View.VISIBLE);

		ImageView ocorrencia = (ImageView) convertView.findViewById(R.id.imageViewOcorrencia);
		// The marker shows when any of the four counts differs from "0"; all four must be "0" for
		// it to be hidden.
		boolean temOcorrencia = !(posto.getEsgotamentoSenhaNormal().equals("0")
				&& posto.getEsgotamentoSenhaPreferencial().equals("0")
				&& posto.getQuedaOcorrencias().equals("0")
				&& posto.getOutrasOcorrencias().equals("0"));
		ocorrencia.setVisibility(temOcorrencia ? View.VISIBLE : View.GONE);
		// The listener is set again on every bind, so a recycled row opens the post it now shows
		// and not the one it was first built for. posto is final so the anonymous listener can
		// capture it.
		ocorrencia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), OcorrenciaActivity.class);
				intent.putExtra("idPosto", posto.getPostoID());
				intent.putExtra("idSrv", idServico);
				v.getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<OndeSolicitar> lista = new ArrayList<OndeSolicitar>();
				// A null constraint becomes "", which every name contains, so clearing the search
				// restores all posts. Both sides are lower-cased with the default locale; for
				// example, typing "SANTOS" matches a city named "Santos".
				String texto = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
				for (OndeSolicitar posto : postos) {
					if (posto.getPostNome().toLowerCase(Locale.getDefault()).contains(texto)
							|| posto.getMunNome().toLowerCase(Locale.getDefault()).contains(texto)) {
						lista.add(posto);
					}
				}
				FilterResults resultado = new FilterResults();
				resultado.values = lista;
				resultado.count = lista.size();
				return resultado;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// publishResults runs on the main thread, so swapping the list and notifying here
				// keeps getCount and getView consistent with each other.
				filtrados = (List<OndeSolicitar>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
