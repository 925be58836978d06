/*
 * Text view that moves its left compound drawable before each draw, so the drawable's bottom edge
 * sits at the view's vertical centre. It expects a left drawable to be set, because drawables[0]
 * is used without a check.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableLeftBottomTextView extends AppCompatTextView {
    public DrawableLeftBottomTextView(Context context) {
        super(context);
    }

    public DrawableLeftBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftBottomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        int textHeight = this.getMeasuredHeight();
        int drawableWidth = drawableLeft.getIntrinsicWidth();
        int drawableHeight = drawableLeft.getIntrinsicHeight();
        // Top is textHeight/2 minus drawableHeight and bottom is textHeight/2. With a height of
        // 100 and a drawable 20 high, the bounds run from 30 to 50.
        drawableLeft.setBounds(0, (textHeight - drawableHeight * 2) / 2, drawableWidth, textHeight / 2);
        super.onDraw(canvas);
    }
}
