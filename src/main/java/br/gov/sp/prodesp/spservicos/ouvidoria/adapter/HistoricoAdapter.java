/*
 * Supplies a list view with one row per Historico item. Each row layout is inflated once and then
 * reused through a ViewHolder stored in the view's tag. getCount and getItem read the list given
 * to the constructor by position. getView colors each row by whether the item has a response date,
 * then fills four value fields, using "Não informado" for null values.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Historico;

import java.util.List;

public class HistoricoAdapter extends BaseAdapter {

    /**
     * Kept so getView can resolve color resources. The inflater is built from it once, in the
     * constructor.
     */
    private Context context;
    /**
     * Only the reference is stored, so later changes to the caller's list show up the next time
     * rows are drawn.
     */
    private List<Historico> listHistorico;
    private LayoutInflater layoutInflater;

    public HistoricoAdapter(Context context, List<Historico> listHistorico) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listHistorico = listHistorico;
    }

    @Override
    public int getCount() {
        return listHistorico.size();
    }

    @Override
    public Object getItem(int i) {
        return listHistorico.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A null convertView means there is no recycled row to reuse. The layout is inflated and
        // its eight TextViews are looked up once, then cached in a holder set as the view's tag.
        // Recycled rows can then skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.historico_ouvidoria_item, null);

            viewHolder = new ViewHolder();
            viewHolder.lblProtocolo = (TextView) convertView.findViewById(R.id.lblProtocolo);
            viewHolder.lblData = (TextView) convertView.findViewById(R.id.lblData);
            viewHolder.lblSituacao = (TextView) convertView.findViewById(R.id.lblSituacao);
            viewHolder.lblAssunto = (TextView) convertView.findViewById(R.id.lblAssunto);
            viewHolder.txtProtocolo = (TextView) convertView.findViewById(R.id.txtProtocolo);
            viewHolder.txtData = (TextView) convertView.findViewById(R.id.txtData);
            viewHolder.txtSituacao = (TextView) convertView.findViewById(R.id.txtSituacao);
            viewHolder.txtAssunto = (TextView) convertView.findViewById(R.id.txtAssunto);

            convertView.setTag(viewHolder);
        } else {
            // Recycled rows carry the holder that was attached when they were first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A non-null, non-empty DataResposta marks the item as answered and gives black text on
        // the answered background. A null or empty date gives white text on the other background.
        // Both branches set all eight colors because a recycled row keeps the colors of the item
        // it showed before. For example, a row first used for an answered item and then reused for
        // an unanswered one would otherwise keep black text.
        if(listHistorico.get(i).getDataResposta() != null && !listHistorico.get(i).getDataResposta().isEmpty()) {
            convertView.setBackgroundResource(R.color.colorBackgroundRespondido);
            viewHolder.lblProtocolo.setTextColor(context.getResources().getColor(R.color.colorBlack));
            viewHolder.lblData.setTextColor(context.getResources().getColor(R.color.colorBlack));
            viewHolder.lblSituacao.setTextColor(context.getResources().getColor(R.color.colorBlack));
            viewHolder.lblAssunto.setTextColor(context.getResources().getColor(R.color.colorBlack));
            viewHolder.txtProtocolo.setTextColor(context.getResources().getColor(R.color.colorBlack));
            viewHolder.txtData.setTextColor(context.getResources().getColor(R.color.colorBlack));
            viewHolder.txtSituacao.setTextColor(context.getResources().getColor(R.color.colorBlack));
            viewHolder.txtAssunto.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else {
            convertView.setBackgroundResource(R.color.colorBackgroundNaoRespondido);
            viewHolder.lblProtocolo.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.lblData.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.lblSituacao.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.lblAssunto.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.txtProtocolo.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.txtData.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.txtSituacao.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.txtAssunto.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Only null falls back to "Não informado"; an empty string is shown as is. The
        // response-date check above treats empty as missing instead.
        viewHolder.txtProtocolo.setText(listHistorico.get(i).getNumeroProtocolo() == null ? "Não informado" : listHistorico.get(i).getNumeroProtocolo());
        viewHolder.txtData.setText(listHistorico.get(i).getDataCadastro() == null ? "Não informado" : listHistorico.get(i).getDataCadastro());
        viewHolder.txtSituacao.setText(listHistorico.get(i).getSituacao() == null ? "Não informado" : listHistorico.get(i).getSituacao());
        viewHolder.txtAssunto.setText(listHistorico.get(i).getAssunto() != null ? listHistorico.get(i).getAssunto() : "Não informado");
        return convertView;
    }

    /**
     * Caches the row's views. The lbl fields are only recolored, while the txt fields are both
     * recolored and filled with the item's values.
     */
    static class ViewHolder {
        TextView lblProtocolo;
        TextView lblData;
        TextView lblSituacao;
        TextView lblAssunto;
        TextView txtProtocolo;
        TextView txtData;
        TextView txtSituacao;
        TextView txtAssunto;
    }
}
