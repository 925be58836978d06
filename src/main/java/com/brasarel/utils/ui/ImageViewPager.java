/*
 * Auto-advances a ViewPager on the main thread. startAutoScroll posts scrollTask, which moves one
 * page forward, wraps to page 0 after the last page and reposts itself every interval
 * milliseconds. A finger down pauses the cycle, and a release or cancel restarts it with a full
 * interval. Detaching from the window drops the pending task. The constructor swaps the pager's
 * private scroller for DurationScroller by reflection so that setScrollDurationFactor can stretch
 * page turns; if the swap fails, turns keep their normal speed and the factor is ignored.
 */
package com.brasarel.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.brasarel.utils.DLog;

import java.lang.reflect.Field;

/**
 * 图片轮播控件: a ViewPager that turns to the next page at a fixed interval, back to the first after
 * the last, and pauses while it is touched.
 */
public class ImageViewPager extends ViewPager {

    private static final String TAG = ImageViewPager.class.getSimpleName();

    public static final int DEFAULT_INTERVAL = 2500;

    /**
     * Bound to the main looper, so scrollTask runs on the UI thread that owns the pager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = DEFAULT_INTERVAL;
    /**
     * dispatchTouchEvent pauses and restarts the cycle only while this is true, that is, after
     * start and before stop.
     */
    private boolean autoScroll = false;
    private DurationScroller scroller;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With 0 or 1 pages nothing moves, but the task still reposts, so paging begins once
            // the adapter has more pages. Example: with 4 pages, page 3 goes to (3 + 1) % 4 = 0.
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public ImageViewPager(Context context) {
        this(context, null);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // ViewPager offers no setter for its page-turn duration; its scroller is replaced
            // by one that stretches the duration.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // ViewPager's own interpolator is reused, so page turns keep their easing and only
            // their duration changes.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller = new DurationScroller(context, (Interpolator) interpolator.get(null));
            field.set(this, scroller);
        } catch (Exception e) {
            DLog.e(TAG, "scroller not replaced", e);
        }
    }

    /**
     * Page turns take factor times their usual duration (1.2f: 20% slower).
     */
    public void setScrollDurationFactor(float factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    /**
     * @param interval milliseconds between two page turns
     */
    public void startAutoScroll(int interval) {
        this.interval = interval;
        autoScroll = true;
        // Removing the task first keeps a repeated start from running two chains of it at once.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn so the handler holds no task for a detached view.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {
        float factor = 1f;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: with factor 1.2 a 250 ms turn takes 300 ms. The product is truncated to
            // whole milliseconds.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
