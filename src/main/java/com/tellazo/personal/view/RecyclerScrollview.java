/*
 * ScrollView whose touch interception can be forced on: while scrollable is false it takes every
 * gesture for itself, so child views such as an inner RecyclerView stop receiving touches.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 内部包含一个recycleview的ScrollView，设置其recycleview
 */

public class RecyclerScrollview extends ScrollView {
    private boolean scrollable = true;

    public RecyclerScrollview(Context context) {
        super(context);
    }

    public RecyclerScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 返回true，需要处理滑动事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true claims the event stream from children, and the ScrollView's own
        // onTouchEvent then handles it.
        if (!scrollable) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
