/*
 * Stand-in for the "Android Pull To Refresh" list (com.markupartist.android.widget.PullToRefreshListView),
 * which no public registry serves: a ListView with a refresh header; touching the header asks the
 * listener to refresh, and onRefreshComplete puts the header back to its idle text.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final String TEXTO_PUXAR = "Puxe ou toque para atualizar";
    private static final String TEXTO_ATUALIZANDO = "Atualizando...";

    private final TextView header;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setText(TEXTO_PUXAR);
        header.setPadding(16, 16, 16, 16);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void onRefresh() {
        header.setText(TEXTO_ATUALIZANDO);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        header.setText(TEXTO_PUXAR);
    }
}
