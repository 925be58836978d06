/*
 * Builds one child per adapter item, and rebuilds them all whenever the adapter reports a change,
 * wiring each child's click to the listener with that item's position. Measuring and layout run
 * the same wrapping walk: children go left to right with a fixed gap, and a child that would pass
 * the padded width starts a new row below the tallest child of the previous row. onMeasure sizes
 * the view from that walk and onLayout places the children by repeating it, so the two loops must
 * stay in step.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellazo.personal.utils.DensityUtil;

/**
 * A flow layout of tags: the adapter's views in rows that wrap at the width; a tap on a tag calls
 * the item click listener with its position.
 */
public class TagCloudLayout extends ViewGroup {
    private BaseAdapter mAdapter;
    private TagItemClickListener mListener;
    /**
     * Gap in pixels between tags, both across a row and between rows; the one-argument constructor
     * chains to the two-argument one, so it is always 8 dp.
     */
    private int spacing;
    /**
     * A change and an invalidation are handled alike: both rebuild the children from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtil.dp2px(8);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregisters from the old adapter so that its later changes no longer rebuild this
        // layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer);
        }
        drawLayout();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    private void drawLayout() {
        // Every child is dropped and re-created with a null convertView, so no view is recycled
        // between rebuilds.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Final copy of the index for the click listener; mListener is read at click time, so
            // a listener set after setAdapter still receives clicks.
            final int position = i;
            View child = mAdapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with the parent's specs, so a child wider than the space
            // still sits alone on its own row.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x > 0 keeps the first tag of a row on that row however wide it is. Example with
            // maxWidth 300, gap 16 and widths 120, 150, 40: after the first tag x is 136, and 136
            // + 150 = 286 fits; x becomes 302, and 302 + 40 > 300 wraps the third tag.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // The gap is added after every tag, the last in a row included, but it only serves as
            // the next tag's starting offset.
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's height is added here because the loop only adds a row's height when it
        // wraps.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // Width is always the spec's size; resolveSize caps the wanted height by an exact or
        // at-most height from the parent.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrapping rule as onMeasure, applied to the measured sizes and shifted by the left
        // and top padding.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface TagItemClickListener {
        void itemClick(int position);
    }
}
