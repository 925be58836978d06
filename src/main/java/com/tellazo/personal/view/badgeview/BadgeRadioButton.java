/*
 * Draws the button normally and then, when the badge is shown and the count is positive, a filled
 * circle sized to the text at the top right corner with the count centred in it. Every setter
 * stores its value and invalidates, so the next draw picks up the change; the setBadge setters
 * just forward to setCount and setShown.
 */
package com.tellazo.personal.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

/**
 * A RadioButton (e.g. the cart button) with a badge: a count in a red circle at its top right,
 * drawn over the button. Counts above 99 show as "99+"; a hidden badge or a count of 0 draws
 * nothing.
 */
public class BadgeRadioButton extends RadioButton implements IBadgeViewImpl, IBadgeView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    /**
     * Starts false, so no badge is drawn until setShown(true) is called, whatever the count.
     */
    private boolean shown;

    public BadgeRadioButton(Context context) {
        this(context, null);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 9 sp, converted with the display metrics so the badge text follows the user's font
        // scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9,
                getResources().getDisplayMetrics()));
    }

    @Override
    public IBadgeView setBadgeColor(int color) {
        circlePaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public IBadgeView setBadgeCount(int num) {
        return setCount(num);
    }

    @Override
    public IBadgeView setBadgeShown(boolean isShow) {
        return setShown(isShow);
    }

    @Override
    public IBadgeView setShown(boolean isShow) {
        shown = isShow;
        invalidate();
        return this;
    }

    @Override
    public IBadgeView setCount(int count) {
        this.count = count;
        invalidate();
        return this;
    }

    public int getBadgeCount() {
        return count;
    }

    public boolean isBadgeShown() {
        // A negative count is treated as hidden as well.
        return shown && count > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isBadgeShown()) {
            return;
        }
        String text = count > 99 ? "99+" : String.valueOf(count);
        // The radius is the larger of 0.9 times the text size and half the text width plus 4 px,
        // so short counts get a fixed circle and wide text enlarges it. Example: a text size of 27
        // px gives 24.3; if "99+" measures 40 px, the second term is 24, so 24.3 is kept.
        float radius = Math.max(textPaint.getTextSize() * 0.9f, textPaint.measureText(text) / 2 + 4);
        // One pixel in from the right and top edges, so the circle's edge lands just inside the
        // corner and is not cut.
        float cx = getWidth() - radius - 1;
        float cy = radius + 1;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent centres the glyphs vertically on cy, since
        // drawText puts the baseline at y.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
