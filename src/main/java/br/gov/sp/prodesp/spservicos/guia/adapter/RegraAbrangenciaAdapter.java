package br.gov.sp.prodesp.spservicos.guia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;

import java.util.List;

/**
 * Values of one coverage-rule criterion ("Outro(a)" included), one bulleted row each. Being an
 * ArrayAdapter it is filterable, so the list's text filter narrows it to the typed words.
 */
public class RegraAbrangenciaAdapter extends ArrayAdapter<String> {

	public RegraAbrangenciaAdapter(Context context, List<String> criterios) {
		super(context, android.R.layout.simple_list_item_1, criterios);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) super.getView(position, convertView, parent);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet, 0, 0, 0);
		textView.setCompoundDrawablePadding(20);
		return textView;
	}
}
