/*
 * Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator.CirclePageIndicator),
 * which no public registry serves: one circle per page of the ViewPager, the current one filled.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {

    private final Paint pintura = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int paginaAtual;

    /**
     * Unlike the library, attrs are ignored here, so no colour or radius styling takes effect.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager view) {
        this.viewPager = view;
        // Unlike the library, a pager without an adapter raises no IllegalStateException here.
        this.paginaAtual = view.getCurrentItem();
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                paginaAtual = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int total = viewPager.getAdapter().getCount();
        float raio = getHeight() / 4f;
        float inicio = getWidth() / 2f - (total - 1) * raio * 1.5f;
        for (int i = 0; i < total; i++) {
            pintura.setColor(Color.WHITE);
            pintura.setStyle(i == paginaAtual ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(inicio + i * raio * 3, getHeight() / 2f, raio, pintura);
        }
    }
}
