/*
 * getSize and draw both measure with a copy of the line's paint set to textSize, so the reserved
 * width and the drawn tag agree: the text width plus one radius of padding on each side.
 */
package com.tellazo.personal.retail.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a tag: in textColor, at textSize px, on a rounded rectangle of backgroundColor
 * with corner radius radius px, centred on the line.
 */
public class RadiusBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    private final int radius;
    private final int textSize;

    public RadiusBackgroundSpan(int backgroundColor, int textColor, int radius, int textSize) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radius = radius;
        this.textSize = textSize;
    }

    private Paint tagPaint(Paint paint) {
        // Copying keeps the size and colour changes off the paint used for the rest of the line.
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text measuring 40 px with radius 6 reserves 52 px. fm is left untouched, so the
        // line height follows the surrounding text.
        return (int) (tagPaint(paint).measureText(text, start, end) + 2 * radius);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        float width = p.measureText(text, start, end) + 2 * radius;
        Paint.FontMetrics fm = p.getFontMetrics();
        float centre = (top + bottom) / 2f;
        // The box is as tall as the tag text from ascent to descent, centred between the line's
        // top and bottom.
        float half = (fm.descent - fm.ascent) / 2f;
        p.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, centre - half, x + width, centre + half), radius, radius, p);
        p.setColor(textColor);
        // Subtracting the mean of ascent, which is negative, and descent puts the glyphs' middle
        // on the box centre; x + radius leaves the left padding.
        canvas.drawText(text, start, end, x + radius, centre - (fm.ascent + fm.descent) / 2f, p);
    }
}
