/*
 * Shows each TipoManifestacao as a single text row in a list view. Inflated rows are reused
 * through a ViewHolder stored in the view's tag. Items are read by position from the list handed
 * to the constructor.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.TipoManifestacao;

import java.util.List;

public class TipoManifestacaoAdapter extends BaseAdapter {

    private List<TipoManifestacao> listTipoManifestacao;
    private LayoutInflater layoutInflater;

    public TipoManifestacaoAdapter(Context context, List<TipoManifestacao> listTipoManifestacao) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listTipoManifestacao = listTipoManifestacao;
    }

    @Override
    public int getCount() {
        return listTipoManifestacao.size();
    }

    @Override
    public Object getItem(int i) {
        return listTipoManifestacao.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Inflate and look up the text view only when no recycled row is offered; otherwise reuse
        // the cached holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.tipo_manifestacao_item, null);

            viewHolder = new ViewHolder();
            viewHolder.txtDescricao = (TextView) convertView.findViewById(R.id.txtDescricao);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Falls back to "Não informado" when the description is null or empty. Here, unlike
        // HistoricoAdapter's value fields, an empty string counts as missing.
        viewHolder.txtDescricao.setText(listTipoManifestacao.get(i).getDescricao() != null && !listTipoManifestacao.get(i).getDescricao().isEmpty() ?
                listTipoManifestacao.get(i).getDescricao() : "Não informado");
        return convertView;
    }

    /**
     * Holds the row's one TextView, sparing a findViewById call on each recycled row.
     */
    static class ViewHolder {
        TextView txtDescricao;
    }
}
