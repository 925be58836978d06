/*
 * Sets the same bottom offset on every row, the last one included, with no dp conversion: the
 * caller passes pixels.
 */
package com.tellazo.personal.view.RecyclerviewItemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given pixels below each row of a vertical list.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpace;

    public VerticalSpaceItemDecoration(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is written; the other sides keep whatever the RecyclerView passed in.
        outRect.bottom = verticalSpace;
    }
}
