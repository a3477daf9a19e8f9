/*
 * Backs the notification list with the list the caller passes in, and changes that list in remove
 * and removeAll, so it must be modifiable. Each row shows an icon, a formatted date and the
 * message, in bold while unread. The icon comes from this app or from the AppEntity whose
 * urlAndroid equals the notification's appFinal.
 */
package br.gov.sp.prodesp.spservicos.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.dao.AppDAO;
import br.gov.sp.prodesp.spservicos.app.model.AppEntity;
import br.gov.sp.prodesp.spservicos.app.model.Notificacao;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

import java.util.List;

public class NotificacaoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Notificacao> notificacoes;
    private Context context;


	public NotificacaoAdapter(Context context, List<Notificacao> notificacoes) {
		this.notificacoes = notificacoes;
		mInflater = LayoutInflater.from(context);
        this.context = context;
	}

	public int getCount() {
		return notificacoes.size();
	}

	public Object getItem(int position) {
		return notificacoes.get(position);
	}

	public long getItemId(int position) {
		// Uses the notification's own id rather than its position.
		return notificacoes.get(position).getId();
	}

	public void remove(Notificacao notificacao) {
		// List.remove(Object) removes only the first element equal to the argument.
		notificacoes.remove(notificacao);
		notifyDataSetChanged();
	}
	
	public void removeAll(){
		notificacoes.clear();
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView ivIcon;
		TextView data;
		TextView mensagem;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.minhas_mensagens_item,
					null);
			holder = new ViewHolder();

            holder.ivIcon = (ImageView) convertView .findViewById(R.id.ivIcon);

			holder.data = (TextView) convertView.findViewById(R.id.txtData);

			holder.mensagem = (TextView) convertView
					.findViewById(R.id.txtMensagem);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		LojaGovernoHelper helper = new LojaGovernoHelper();
		
		// getAppFinal must not be null, since equals is called on it. This package gets the
		// launcher icon. Other apps are looked up through AppDAO, and when none is found the image
		// view keeps whatever it showed before.
		if(notificacoes.get(position).getAppFinal().equals(context.getApplicationInfo().packageName)){
            holder.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
		}else{
			AppDAO appDAO = new AppDAO(context);
			
			AppEntity app = appDAO.findByUrlAndroid(notificacoes.get(position).getAppFinal());
			
			if(app!=null){
				byte[] decodedString = Base64.decode(app.getIcone(),
						Base64.DEFAULT);
				Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,
						0, decodedString.length);
				
				holder.ivIcon.setImageBitmap(decodedByte);
			}
			
		}
		

		// The raw date passes through toDateTime, then dateTimeToString, before it is shown.
		holder.data.setText(helper.dateTimeToString(helper
				.toDateTime(notificacoes.get(position).getData())));
		holder.mensagem.setText(notificacoes.get(position).getMensagem());

		// A lida of 0 means unread and shows in bold; any other value is normal. Both branches set
		// the typeface because views are recycled.
		if (notificacoes.get(position).getLida() == 0) {
			holder.data.setTypeface(Typeface.DEFAULT_BOLD);
			holder.mensagem.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			holder.data.setTypeface(Typeface.DEFAULT);
			holder.mensagem.setTypeface(Typeface.DEFAULT);
		}

		return convertView;
	}

}
