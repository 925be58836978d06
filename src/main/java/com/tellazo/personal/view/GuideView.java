/*
 * Builder fills the private fields of one GuideView and returns it from create(). show() works out
 * where the target view sits relative to the window's decor view, places the hint view next to
 * that rectangle and adds the overlay on top of the decor view. onDraw paints a translucent black
 * layer and then clears the target's shape out of it with a CLEAR paint, so the target shows
 * through. The target rectangle is read only inside show(), so it reflects the layout at that
 * moment. hide() detaches the overlay, and a second show() on an attached overlay does nothing.
 */
package com.tellazo.personal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A one-time guide over the whole screen: dims everything except the target view, which is cut
 * out as a circle or a rounded rectangle, and shows a hint view beside it. A tap anywhere goes to
 * the click listener (which normally hides this guide and shows the next).
 */
public class GuideView extends FrameLayout {

    /** Hint directions, relative to the target. */
    public static final int DIRECTION_LEFT = 10;
    public static final int DIRECTION_RIGHT = 20;
    public static final int DIRECTION_TOP = 30;
    public static final int DIRECTION_BOTTOM = 40;
    /** Cut-out shapes. */
    public static final int FORM_CIRCLE = 1;
    public static final int FORM_RECTANGLE = 2;

    private final Activity activity;
    private int targetId;
    private View hintView;
    private int direction = DIRECTION_BOTTOM;
    private int form = FORM_RECTANGLE;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();

    private GuideView(Context context) {
        super(context);
        // The cast needs an Activity context; Builder passes its context straight here, so any
        // other kind of Context throws ClassCastException.
        activity = (Activity) context;
        // FrameLayout skips onDraw by default; without this the dim layer and the cut-out would
        // never be drawn.
        setWillNotDraw(false);
        // CLEAR only makes pixels transparent when it draws into an offscreen buffer of this view;
        // the software layer gives it one, so the hole shows the screen beneath rather than black.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // An attached overlay already has a parent, and adding it to the decor again would throw,
        // so a repeated show() returns here.
        if (getParent() != null) {
            return;
        }
        // If no view has targetId, targetRect keeps its old value (empty at first), so onDraw only
        // dims and the hint is placed from (0,0).
        View target = activity.findViewById(targetId);
        if (target != null) {
            int[] loc = new int[2];
            int[] decorLoc = new int[2];
            target.getLocationInWindow(loc);
            decor.getLocationInWindow(decorLoc);
            // Subtracting the decor's window position gives coordinates inside the decor, which
            // are this overlay's coordinates once it fills the decor; e.g. target at (40,300),
            // decor at (0,0) gives left 40, top 300.
            float left = loc[0] - decorLoc[0];
            float top = loc[1] - decorLoc[1];
            targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
        }
        // The hint is added only while it has no parent, so a second show() after hide() reuses it
        // instead of adding it twice, which would throw.
        if (hintView != null && hintView.getParent() == null) {
            addView(hintView, hintParams(decor));
        }
        // Added last and MATCH_PARENT, so it covers the whole decor and is drawn above all
        // existing content.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Measures the hint, bounded by the decor's size, to learn its width and height, then turns
     * targetRect into top-left margins inside this FrameLayout.
     */
    private LayoutParams hintParams(ViewGroup decor) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintView.measure(MeasureSpec.makeMeasureSpec(decor.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(decor.getHeight(), MeasureSpec.AT_MOST));
        int w = hintView.getMeasuredWidth();
        int h = hintView.getMeasuredHeight();
        switch (direction) {
            case DIRECTION_LEFT:
                // LEFT ends the hint at the target's left edge, clamped at 0; LEFT and RIGHT both
                // align the hint's top with the target's top, and RIGHT is not clamped at the
                // right edge.
                lp.leftMargin = (int) Math.max(0, targetRect.left - w);
                lp.topMargin = (int) targetRect.top;
                break;
            case DIRECTION_RIGHT:
                lp.leftMargin = (int) targetRect.right;
                lp.topMargin = (int) targetRect.top;
                break;
            case DIRECTION_TOP:
                // Centres the hint over the target and keeps it on screen; e.g. centerX 200, w
                // 100, decor width 1080 gives left 150.
                lp.leftMargin = (int) Math.max(0, Math.min(targetRect.centerX() - w / 2f, decor.getWidth() - w));
                lp.topMargin = (int) Math.max(0, targetRect.top - h);
                break;
            // DIRECTION_BOTTOM and any unknown value land here: below the target, left edges
            // aligned, pulled left so its right edge stays inside the decor.
            default:
                lp.leftMargin = (int) Math.max(0, Math.min(targetRect.left, decor.getWidth() - w));
                lp.topMargin = (int) targetRect.bottom;
        }
        return lp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole view is darkened first; the shape drawn next clears its area back to
        // transparent.
        canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
        // Empty when no target was found or the target had zero size.
        if (targetRect.isEmpty()) {
            return;
        }
        if (form == FORM_CIRCLE) {
            // Half the longer side, so the circle covers the whole target; e.g. 120×80 gives r 60,
            // reaching 20 px past the top and bottom.
            float r = Math.max(targetRect.width(), targetRect.height()) / 2f;
            canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), r, clearPaint);
        } else {
            // Corner radius is a quarter of the height; e.g. height 80 gives 20.
            float r = targetRect.height() / 4f;
            canvas.drawRoundRect(targetRect, r, r, clearPaint);
        }
    }

    /**
     * The GuideView is made at once and every setter writes into that same instance, so create()
     * called twice returns the same overlay.
     */
    public static class Builder {
        private final GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        public Builder setTargetView(int targetId) {
            guideView.targetId = targetId;
            return this;
        }

        public Builder setHintView(View hintView) {
            guideView.hintView = hintView;
            return this;
        }

        public Builder setHintViewDirection(int direction) {
            guideView.direction = direction;
            return this;
        }

        /**
         * Only FORM_CIRCLE draws a circle; every other value draws the rounded rectangle.
         */
        public Builder setmForm(int form) {
            guideView.form = form;
            return this;
        }

        /**
         * Setting a listener makes the overlay clickable, so it consumes taps anywhere; without
         * one, taps reach the views beneath.
         */
        public Builder setOnClickListener(OnClickListener listener) {
            guideView.setOnClickListener(listener);
            return this;
        }

        public GuideView create() {
            return guideView;
        }
    }
}
