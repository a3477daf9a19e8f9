/*
 * Feeds an ExpandableListView from a list of conditions and builds each group's child texts on
 * demand instead of storing them. Child counts, child lookups and the group bullet all go through
 * filhos, so children are rebuilt from the model on every call and always match the current
 * condition objects. Both group and child rows reuse the platform's single-line layout and render
 * their text from HTML; children are set apart only by left padding.
 */
package br.gov.sp.prodesp.spservicos.guia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.CondicaoParaSolicitar;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions to request a service: each group is a condition (bulleted when it opens); its children
 * are the condition's note and then the procedures grouped under it (Util.agruparCondicoes).
 */
public class CondicoesParaSolicitarAdapter extends BaseExpandableListAdapter {

	/**
	 * A null list counts as zero groups in getGroupCount, so the list view never asks the other
	 * methods for a position in it.
	 */
	private final List<CondicaoParaSolicitar> condicoes;
	private final LayoutInflater inflater;

	public CondicoesParaSolicitarAdapter(List<CondicaoParaSolicitar> condicoes, Context context) {
		this.condicoes = condicoes;
		this.inflater = LayoutInflater.from(context);
	}

	/** The texts shown under a condition, as HTML. */
	private List<String> filhos(int groupPosition) {
		// The note comes first, and only when it is neither null nor empty. Then comes one entry
		// per procedure, with its label in bold above its text. Example: a condition with note "X"
		// and two procedures yields three children, with "X" at position 0 and the procedures at 1
		// and 2; with an empty note the procedures move to 0 and 1.
		CondicaoParaSolicitar condicao = condicoes.get(groupPosition);
		List<String> textos = new ArrayList<String>();
		if (condicao.getPreReqObs() != null && !condicao.getPreReqObs().equals("")) {
			textos.add(condicao.getPreReqObs());
		}
		if (condicao.getListProcedimentos() != null) {
			for (CondicaoParaSolicitar procedimento : condicao.getListProcedimentos()) {
				textos.add("<b>" + procedimento.getProcRotulo() + "</b><br/>" + procedimento.getProcProcedimento());
			}
		}
		return textos;
	}

	public int getGroupCount() {
		return condicoes == null ? 0 : condicoes.size();
	}

	public int getChildrenCount(int groupPosition) {
		return filhos(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return condicoes.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return filhos(groupPosition).get(childPosition);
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
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		textView.setText(Html.fromHtml(condicoes.get(groupPosition).getPreDesc()));
		// The bullet appears only on conditions that have children and so can expand. A drawable
		// id of 0 clears the bullet that a recycled row may still carry from a previous group.
		textView.setCompoundDrawablesWithIntrinsicBounds(getChildrenCount(groupPosition) > 0 ? R.drawable.bullet : 0, 0, 0, 0);
		textView.setCompoundDrawablePadding(20);
		return textView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView textView = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		// Children are the HTML strings built by filhos, so the cast to String holds. The 60-pixel
		// left padding indents them under the group text.
		textView.setText(Html.fromHtml((String) getChild(groupPosition, childPosition)));
		textView.setPadding(60, 10, 10, 10);
		return textView;
	}

	/**
	 * Children are read-only text, so taps on them are not delivered as selections.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
