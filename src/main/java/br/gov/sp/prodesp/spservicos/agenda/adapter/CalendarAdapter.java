package br.gov.sp.prodesp.spservicos.agenda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Grade de um mês (7 colunas, começando no domingo): casas vazias até o primeiro dia e depois os
 * dias sem zero à esquerda. Os dias da lista de itens ("dd") aparecem destacados como livres.
 */
public class CalendarAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final Calendar month;
	private final List<String> dias = new ArrayList<String>();
	private ArrayList<String> items = new ArrayList<String>();

	public CalendarAdapter(Context context, Calendar month) {
		this.mInflater = LayoutInflater.from(context);
		this.month = month;
		refreshDays();
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void refreshDays() {
		dias.clear();
		Calendar primeiro = (Calendar) month.clone();
		primeiro.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = Calendar.SUNDAY; i < primeiro.get(Calendar.DAY_OF_WEEK); i++) {
			dias.add("");
		}
		for (int dia = 1; dia <= primeiro.getActualMaximum(Calendar.DAY_OF_MONTH); dia++) {
			dias.add(String.valueOf(dia));
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return dias.size();
	}

	public Object getItem(int position) {
		return dias.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.agenda_item_calendario, parent, false);
		}
		TextView date = (TextView) convertView.findViewById(R.id.date);
		String dia = dias.get(position);
		date.setText(dia);
		boolean livre = !dia.equals("") && items.contains(String.format("%02d", Integer.parseInt(dia)));
		date.setBackgroundColor(livre ? Color.rgb(0x2e, 0x7d, 0x32) : Color.TRANSPARENT);
		date.setTextColor(livre ? Color.WHITE : Color.GRAY);
		return convertView;
	}
}
