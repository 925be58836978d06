/*
 * Works on its first child. onLayout records where the child normally sits; dispatchTouchEvent
 * moves it with layout() by half the finger's travel while the scroll is at an end. On release it
 * lays the child back at that place while a TranslateAnimation slides it there over 300 ms. Every
 * event still reaches ScrollView afterwards, so normal scrolling in the middle is unchanged. Flags
 * set on ACTION_DOWN decide which directions may overshoot in that gesture.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * A ScrollView whose content follows the finger (at half the distance) past the top or the bottom
 * and springs back when it is let go.
 */
public class ReboundScrollView extends ScrollView {

    private static final float MOVE_FACTOR = 0.5f;
    private static final long ANIM_TIME = 300;

    /**
     * Taken only after inflation; if there is no child then, the view behaves as a plain
     * ScrollView.
     */
    private View contentView;
    private final Rect originalRect = new Rect();
    private float startY;
    private boolean canPullDown;
    private boolean canPullUp;
    private boolean isMoved;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            // Recorded on every layout; both the pull and the spring-back use it as the rest
            // position.
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isMoved) {
                    // The deltas are relative to where the next line puts the view; e.g. rest top
                    // 0 and pulled to 100: the view is laid back at 0 and drawn sliding from 100
                    // px down to 0.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    anim.setDuration(ANIM_TIME);
                    contentView.startAnimation(anim);
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    canPullDown = false;
                    canPullUp = false;
                    isMoved = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If neither end was reachable at touch-down (the finger started mid-content),
                // each move checks again and restarts startY, so the overshoot counts only from
                // the moment an end is reached.
                if (!canPullDown && !canPullUp) {
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                }
                // E.g. at the top, the finger 80 px below startY gives deltaY 80 and an offset of
                // 40.
                int deltaY = (int) (ev.getY() - startY);
                // Both flags are true when the content is shorter than the view, and then a pull
                // in either direction moves it.
                boolean shouldMove = (canPullDown && deltaY > 0) || (canPullUp && deltaY < 0)
                        || (canPullUp && canPullDown);
                if (shouldMove) {
                    int offset = (int) (deltaY * MOVE_FACTOR);
                    contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right,
                            originalRect.bottom + offset);
                    isMoved = true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isCanPullDown() {
        // True when scrolled to the top, or when the content ends above the bottom of the visible
        // area.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isCanPullUp() {
        // True once the visible bottom reaches the content's end; e.g. content 2000, view 800,
        // scrollY 1200 gives 2000 <= 2000.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
