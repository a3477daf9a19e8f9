/*
 * Feeds an ExpandableListView with one group row per posto and one child row per free time of that
 * posto, both read from the list given to the constructor. Group rows use agenda_item_lista to
 * show name and address, and child rows use the platform's one-line layout to show the time. A
 * null posto list and a null list of times both count as empty, so the counts come out as zero.
 * Ids are plain positions, declared unstable.
 */
package br.gov.sp.prodesp.spservicos.agenda.adapter.privado;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.LocalEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Postos (grupos: nome e endereço) e os seus horários livres (filhos: "HHmm", mostrados HH:mm).
 */
public class LocalHorarioAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater mInflater;
	private final List<LocalEntity> locais;

	public LocalHorarioAdapter(List<LocalEntity> locais, Context context) {
		this.mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getGroupCount returns 0 and no group view is asked
		// for.
		this.locais = locais != null ? locais : new ArrayList<LocalEntity>();
	}

	/**
	 * A new empty list stands in for a posto without times, so getChildrenCount gives 0 for it and
	 * getChild is never reached.
	 */
	private List<String> horarios(int groupPosition) {
		List<String> horarios = locais.get(groupPosition).getListaHorarios();
		return horarios != null ? horarios : new ArrayList<String>();
	}

	public int getGroupCount() {
		return locais.size();
	}

	public int getChildrenCount(int groupPosition) {
		return horarios(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return locais.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return horarios(groupPosition).get(childPosition);
	}

	/**
	 * Ids are positions, so they change when the list changes; hasStableIds returns false for that
	 * reason.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The list passes back an old row to reuse, and a new one is inflated only when none is
		// given.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.agenda_item_lista, parent, false);
		}
		LocalEntity local = locais.get(groupPosition);
		((TextView) convertView.findViewById(R.id.txtTitulo)).setText(local.getNome());
		((TextView) convertView.findViewById(R.id.txtTexto)).setText(local.getEndereco());
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		// The time must have at least four characters: "0930" becomes "09" + ":" + "30" = "09:30".
		String hora = (String) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(hora.substring(0, 2) + ":" + hora.substring(2, 4));
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
