/*
 * Converts a dp gap to pixels once, at construction, and then sets only the bottom offset of each
 * row except the last, so no gap trails the end of the list.
 */
package com.tellazo.personal.view.RecyclerviewItemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * A gap of the given height in dp below every row but the last; the list's background shows
 * through it as a thin separator.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(Context context, float spaceDp) {
        // Math.max keeps the gap at least one pixel: 0.3 dp on a density of 1.5 gives 0.45, which
        // the cast truncates to 0 and would hide the separator.
        space = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A position of -1 (NO_POSITION, as for a view being removed) gets no offset; with 5
        // items, positions 0 to 3 get the gap and 4 does not.
        if (position >= 0 && position < state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
