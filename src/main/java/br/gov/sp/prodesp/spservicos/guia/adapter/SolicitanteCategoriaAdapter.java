/*
 * Maps a two-level list of requesters directly onto an ExpandableListView. Groups are the list
 * entries, and children are each entry's filhos list, read again on every call. Groups use the
 * platform's expandable item layout, while children reuse the single-line layout with a bullet and
 * indentation. Only children are marked selectable, so the view reports taps on categories.
 */
package br.gov.sp.prodesp.spservicos.guia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.SolicitanteCategoria;

import java.util.List;

/**
 * Requesters of a service (groups, by SeqSol) and their categories (children, the group's filhos);
 * a category opens its documents.
 */
public class SolicitanteCategoriaAdapter extends BaseExpandableListAdapter {

	/**
	 * A null list counts as zero groups in getGroupCount.
	 */
	private final List<SolicitanteCategoria> solicitantes;
	private final LayoutInflater inflater;

	public SolicitanteCategoriaAdapter(List<SolicitanteCategoria> solicitantes, Context context) {
		this.solicitantes = solicitantes;
		this.inflater = LayoutInflater.from(context);
	}

	public int getGroupCount() {
		return solicitantes == null ? 0 : solicitantes.size();
	}

	public int getChildrenCount(int groupPosition) {
		// A null filhos list counts as no children, so the group expands to nothing.
		List<SolicitanteCategoria> filhos = solicitantes.get(groupPosition).getFilhos();
		return filhos == null ? 0 : filhos.size();
	}

	public Object getGroup(int groupPosition) {
		return solicitantes.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// getChildView also reads its category through this method, so rows and lookups see the
		// same object.
		return solicitantes.get(groupPosition).getFilhos().get(childPosition);
	}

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
		TextView textView = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
		textView.setText(solicitantes.get(groupPosition).getSolDesc());
		return textView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView textView = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		SolicitanteCategoria categoria = (SolicitanteCategoria) getChild(groupPosition, childPosition);
		String nome = categoria.getCatNomeApresentacao();
		// The presentation name is preferred; when it is null or empty, the row falls back to the
		// category's description.
		textView.setText(nome == null || nome.equals("") ? categoria.getSolDesc() : nome);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet, 0, 0, 0);
		textView.setCompoundDrawablePadding(20);
		// The 60-pixel left padding sets children in from their group's title.
		textView.setPadding(60, 10, 10, 10);
		return textView;
	}

	/**
	 * Returning true lets the ExpandableListView pass child clicks on to its listener.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
