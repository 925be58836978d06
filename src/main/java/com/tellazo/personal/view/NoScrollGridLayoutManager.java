/*
 * Reporting that it cannot scroll vertically makes the RecyclerView ignore vertical drags, so a
 * scrolling parent receives the gesture; rows beyond the view's height cannot be scrolled into
 * view.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that does not scroll by itself, for grids inside a scrolling list or page.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
