/*
 * Turns on auto-measure and turns off vertical scrolling for a default vertical layout.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that measures every row, so that a RecyclerView inside a ScrollView
 * takes the full height of its content and leaves the scrolling to the ScrollView.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false hands vertical drags and flings to the surrounding ScrollView instead of
        // the RecyclerView.
        return false;
    }
}
