/*
 * Reads the theme's android:listDivider once in the constructor, falling back to a light grey
 * colour. getItemOffsets reserves size() pixels after each item, and onDraw paints the divider
 * into that space: below each child in a vertical list, to its right in a horizontal one. Both use
 * size(), so the space left and the line drawn match.
 */
package com.tellazo.personal.view.RecyclerviewItemDecoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line between rows (orientation 1, vertical list) or columns (0, horizontal list): the
 * theme's list divider, else a 1 px light grey line.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Resolved against the context's theme; the TypedArray is recycled right after the one
        // read and is not used again.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable d = a.getDrawable(0);
        a.recycle();
        // A ColorDrawable has no intrinsic size, so with the fallback size() gives 1 px.
        divider = d != null ? d : new ColorDrawable(Color.parseColor("#E5E5E5"));
        this.orientation = orientation;
    }

    private int size() {
        // E.g. a theme divider 2 px high in a vertical list gives 2; the ColorDrawable reports -1,
        // which becomes 1.
        int s = orientation == VERTICAL_LIST ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return s > 0 ? s : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, and every one of them, the last included, gets a line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL_LIST) {
                // Starts below the child's bottom margin and spans the width inside the parent's
                // padding.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                // Starts right of the child's right margin and spans the height inside the
                // parent's padding.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL_LIST) {
            // Every item, the last included, gets the space at its end.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
