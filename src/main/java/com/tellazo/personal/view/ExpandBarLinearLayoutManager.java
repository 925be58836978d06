/*
 * Turns on auto-measure and turns off scrolling on both axes, keeping the orientation and
 * reverse-layout flag passed in.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for a list shown expanded inside a scrolling page: it measures all of its
 * rows (wrap_content takes the whole content) and does not scroll by itself.
 */
public class ExpandBarLinearLayoutManager extends LinearLayoutManager {

    public ExpandBarLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // With neither axis scrollable, the RecyclerView consumes no drag, so the enclosing
        // scrolling view handles it.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
