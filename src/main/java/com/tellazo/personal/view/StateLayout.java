/*
 * Keeps a map from state number to child id, filled by the chained setters; setState walks that
 * map, showing the child whose state matches and setting the others to GONE. Ids are looked up
 * with findViewById on each call, so the setters may run before or after the children are added,
 * but setState only affects children that are present at that moment.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children by state: 0 content, 1 empty, 2 error, 3 loading. The children are
 * named by id; the views of the other states are hidden (a state with no view hides them all).
 */
public class StateLayout extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 3;

    /**
     * Keys are the STATE_ constants; setting the same state twice keeps only the last id.
     */
    private final SparseIntArray viewIds = new SparseIntArray();

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StateLayout setContentViewResId(int id) {
        viewIds.put(STATE_CONTENT, id);
        return this;
    }

    public StateLayout setEmptyViewResId(int id) {
        viewIds.put(STATE_EMPTY, id);
        return this;
    }

    public StateLayout setErrorViewResId(int id) {
        viewIds.put(STATE_ERROR, id);
        return this;
    }

    public StateLayout setLoadingViewResId(int id) {
        viewIds.put(STATE_LOADING, id);
        return this;
    }

    /**
     * Does the same as setState but returns this, so it can end a setter chain.
     */
    public StateLayout initWithState(int state) {
        setState(state);
        return this;
    }

    public void setState(int state) {
        for (int i = 0; i < viewIds.size(); i++) {
            View view = findViewById(viewIds.valueAt(i));
            if (view != null) {
                // An id that is not found is skipped; a state with no registered id matches no
                // key, so every mapped view goes GONE.
                view.setVisibility(viewIds.keyAt(i) == state ? VISIBLE : GONE);
            }
        }
    }
}
