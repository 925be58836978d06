/*
 * Draws the text first and then a stroked rectangle along the view's edges, so the border lies
 * over the text's background and content.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView with a two-pixel border drawn round it, in a colour set at run time.
 */
public class TextViewBorder extends AppCompatTextView {

    private final Paint borderPaint = new Paint();

    public TextViewBorder(Context context) {
        // Chains to the two-argument constructor so that the paint is set up on both paths.
        this(context, null);
    }

    public TextViewBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.GRAY);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the rectangle is inset by half the stroke width:
        // with width 2 it runs from 1 to width - 1, and the whole 2 px stay inside the view
        // instead of half being clipped.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
    }
}
