/*
 * Lists Local items one per row, each showing its description. A check image appears on any row
 * whose description matches, ignoring case, the description of the Local passed in as the current
 * choice. Rows are reused through a ViewHolder kept in the view's tag.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Local;

import java.util.List;

public class LocalAdapter extends BaseAdapter {

    /**
     * The current choice. When it or its description is null, no row shows the check image.
     */
    private Local local;
    private List<Local> listLocal;
    private LayoutInflater layoutInflater;

    public LocalAdapter(Context context, List<Local> listLocal, Local local) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listLocal = listLocal;
        this.local = local;
    }

    @Override
    public int getCount() {
        return listLocal.size();
    }

    @Override
    public Object getItem(int i) {
        return listLocal.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.local_manifestacao_item, null);

            viewHolder = new ViewHolder();
            viewHolder.txtDescricao = (TextView) convertView.findViewById(R.id.txtDescricao);
            viewHolder.ivSelecionado = (ImageView) convertView.findViewById(R.id.ivSelecionado);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Matching is by description text, not by object identity. A list holding both "Centro"
        // and "CENTRO" would mark both rows. Each branch sets visibility so a recycled row does
        // not keep the mark of the item it showed earlier.
        if (local != null && local.getDescricao() != null &&
                local.getDescricao().equalsIgnoreCase(listLocal.get(i).getDescricao())) {
            viewHolder.ivSelecionado.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelecionado.setVisibility(View.GONE);
        }

        // A null description shows "Não informado". Such a row is never marked, since
        // equalsIgnoreCase(null) returns false.
        viewHolder.txtDescricao.setText(listLocal.get(i).getDescricao() == null ? "Não informado" : listLocal.get(i).getDescricao());
        return convertView;
    }

    static class ViewHolder {
        TextView txtDescricao;
        ImageView ivSelecionado;
    }
}
