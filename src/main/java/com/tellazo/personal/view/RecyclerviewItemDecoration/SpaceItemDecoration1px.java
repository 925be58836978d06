/*
 * Adds spacing around RecyclerView items: every item after the first gets a top gap of mSpace
 * pixels and equal left and right margins, while the item at adapter position 0 keeps zero
 * offsets.
 */
package com.tellazo.personal.view.RecyclerviewItemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SpaceItemDecoration1px extends RecyclerView.ItemDecoration {

    private int mSpace;
    private int marginValue;
    private Context context;

    public SpaceItemDecoration1px(Context context, int Space, int marginValue) {
        this.mSpace = Space;
        this.context = context;
        // Space is used as raw pixels, but marginValue is converted from dp; for example, 16 dp on
        // a density-2 screen becomes 32 px.
        this.marginValue = dp2px(context, marginValue);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mSpace;
            outRect.left = marginValue;
            outRect.right = marginValue;
        }
    }

    private int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
