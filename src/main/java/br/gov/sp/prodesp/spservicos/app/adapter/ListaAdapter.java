/*
 * Lists AppEntity rows, each showing the Android name, the category, an app icon and a status
 * marker. Four known getUrlAndroid values map to fixed drawables, and any other app uses its
 * Base64 icone. The status image follows getSituacao.
 */
package br.gov.sp.prodesp.spservicos.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.model.AppEntity;

import java.util.List;

public class ListaAdapter extends BaseAdapter {
	private List<AppEntity> mListApp = null;
	private Context mContext;

	public ListaAdapter(Context context, List<AppEntity> listApp) {
		mListApp = listApp;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mListApp.size();
	}

	@Override
	public Object getItem(int position) {
		return mListApp.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids don't follow the items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = LayoutInflater.from(mContext);

		ViewHolder holder;

		if (convertView == null) {
			// Inflating with a null parent means the row root's layout parameters are not applied.
			convertView = mInflater.inflate(R.layout.fragment_app_row, null);

			holder = new ViewHolder();

			holder.txtApp = (TextView) convertView.findViewById(R.id.item_app);
			holder.iconeApp = (ImageView) convertView
					.findViewById(R.id.icone_app);
			holder.iconeStatus = (ImageView) convertView
					.findViewById(R.id.icone_status);
			holder.txtCategoria = (TextView) convertView
					.findViewById(R.id.item_categoria);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtApp.setText(mListApp.get(position).getNomeAndroid());
		holder.txtCategoria.setText(mListApp.get(position).getNomeCategoria());

		// The checks run in order and the first match wins. If nothing matches and icone is null,
		// the image view is not touched.
		if (mListApp.get(position).getUrlAndroid() != null
				&& mListApp.get(position).getUrlAndroid()
						.equals("prodesp.guiaservicos")) {

			holder.iconeApp.setImageResource(R.drawable.icon_guia);

		} else if (mListApp.get(position).getUrlAndroid() != null
				&& mListApp.get(position).getUrlAndroid()
						.equals("prodesp.agendamento")) {

			holder.iconeApp.setImageResource(R.drawable.icon_agendamento);

		} else if (mListApp.get(position).getUrlAndroid() != null
				&& mListApp.get(position).getUrlAndroid()
				.equals("prodesp.achadosperdidos")) {

			holder.iconeApp.setImageResource(R.drawable.icon_achados);

		} else if (mListApp.get(position).getUrlAndroid() != null
				&& mListApp.get(position).getUrlAndroid()
				.equals("prodesp.reconhecimentopaternidade")) {

			holder.iconeApp.setImageResource(R.drawable.icon_paternidade);

		} else if (mListApp.get(position).getIcone() != null) {

			byte[] decodedString = Base64.decode(mListApp.get(position)
					.getIcone(), Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,
					0, decodedString.length);

			holder.iconeApp.setImageBitmap(decodedByte);

		}

		// INSTALADO blanks the marker with a transparent color; any other value leaves the marker
		// as it was.
		switch (mListApp.get(position).getSituacao()) {
		case INSTALADO:
			holder.iconeStatus.setImageResource(android.R.color.transparent);
			break;

		case NOVO:
			holder.iconeStatus.setImageResource(R.drawable.btn_novo);
			break;

		case DESATUALIZADO:
			holder.iconeStatus.setImageResource(R.drawable.btn_atualizar);
			break;

		default:
			break;
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iconeApp;
		ImageView iconeStatus;
		TextView txtApp;
		TextView txtCategoria;
	}

}
