package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView desenhado como um círculo: um disco na cor sólida dentro de um anel na cor do contorno,
 * com o texto ao centro. Usado como marcador das etapas da solicitação.
 */
public class CircularTextView extends TextView {

    private float strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private int solidColor = Color.LTGRAY;

    public CircularTextView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    @Override
    public void draw( Canvas canvas ) {
        Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        float raio = Math.min( getWidth(), getHeight() ) / 2f;

        paint.setColor( strokeColor );
        canvas.drawCircle( getWidth() / 2f, getHeight() / 2f, raio, paint );

        paint.setColor( solidColor );
        canvas.drawCircle( getWidth() / 2f, getHeight() / 2f, raio - strokeWidth, paint );

        super.draw( canvas );
    }

    /** Largura do contorno, em dp */
    public void setStrokeWidth( int dp ) {
        this.strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /** Cor do contorno, ex.: "#FF8400" */
    public void setStrokeColor( String cor ) {
        this.strokeColor = Color.parseColor( cor );
        invalidate();
    }

    /** Cor do disco, ex.: "#FFFFFF" */
    public void setSolidColor( String cor ) {
        this.solidColor = Color.parseColor( cor );
        invalidate();
    }
}
