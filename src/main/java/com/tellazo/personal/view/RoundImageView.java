/*
 * Clips every draw of the image to a rounded rectangle the size of the view. The path is rebuilt
 * on each onDraw, so a size change needs no extra handling, and the radius is kept in dp and
 * converted to pixels only at draw time.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tellazo.personal.utils.DensityUtil;

/**
 * An ImageView whose picture is drawn with rounded corners.
 */
public class RoundImageView extends ImageView {

    /**
     * Default radius of 6 dp, used until setmBorderRadius changes it.
     */
    private float radiusDp = 6;
    /**
     * The path and rectangle are reused on every draw so that onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Corner radius in dp. */
    public void setmBorderRadius(int radiusDp) {
        this.radiusDp = radiusDp;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = DensityUtil.dp2px(radiusDp);
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore bracket the clip so it does not outlast this view's draw; super.onDraw
        // must sit between them to be clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
