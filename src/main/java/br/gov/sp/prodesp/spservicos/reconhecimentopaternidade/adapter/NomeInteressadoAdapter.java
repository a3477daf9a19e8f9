/*
 * Shows one row per Solicitacao in a list, displaying that request's child name. The adapter reads
 * straight from the list it was given, so its count and items always match that list. getView
 * inflates the nome_interessado_item layout only when no recycled row is offered. It stores the
 * row's TextView in a ViewHolder kept as the view's tag, so reused rows skip findViewById and only
 * have their text replaced.
 */
package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model.Solicitacao;

import java.util.List;

/**
 * Adapter utilizado para listar Nomes de Interessados de uma Solicitação
 *
 */
public class NomeInteressadoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Stored as passed, not copied; every row lookup indexes into this same list.
     */
    private List<Solicitacao> listSolicitacao;

    public NomeInteressadoAdapter( Context context, List<Solicitacao> listSolicitacao ) {
        mInflater = LayoutInflater.from( context );
        this.listSolicitacao = listSolicitacao;
    }

    @Override
    public int getCount() {
        return this.listSolicitacao.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listSolicitacao.get( position );
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;
        if ( convertView == null ) {
            // Runs only for a new row; recycled rows take the else branch and reuse the holder
            // saved below.
            convertView = mInflater.inflate( R.layout.nome_interessado_item , null );
            holder = new ViewHolder();
            holder.txtDescricao = (TextView) convertView.findViewById( R.id.txtDescricao );

            convertView.setTag( holder );

        } else {
            // The tag was set when this view was first inflated, so it is always a ViewHolder
            // here.
            holder = (ViewHolder) convertView.getTag();
        }
        // Requires each Solicitacao to have a non-null filho, because getFilho() is dereferenced
        // without a check. A null or empty name shows "Não informado", while a name such as "Ana"
        // is shown as is.
        holder.txtDescricao.setText( listSolicitacao.get( position ).getFilho().getNome() != null && ! listSolicitacao.get( position ).getFilho().getNome().isEmpty() ? listSolicitacao.get( position ).getFilho().getNome() : "Não informado" );

        return convertView;
    }

    static class ViewHolder {
        TextView txtDescricao;
    }

}
