/*
 * Maps wrapper positions to three bands: headers first, then the inner rows shifted by the header
 * count, then footers. Each header and footer has its own view type, namely its key in the
 * SparseArray, so onCreateViewHolder can find the exact View to wrap. Adding views does not notify
 * the RecyclerView.
 */
package com.tellazo.personal.retail.recycleViewUtils;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list adapter and shows header views above its rows and footer views below them.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inner adapter view types must stay outside these ranges, or inner rows would be taken for
     * fixed views.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private final SparseArrayCompat<View> footViews = new SparseArrayCompat<>();
    private final RecyclerView.Adapter innerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        // The key is base plus current count: the first header is 100000 and the second 100001, so
        // keyAt follows insertion order.
        headerViews.put(headerViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        footViews.put(footViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    private int innerCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 inner rows and 1 footer, 8 rows in all: positions 0 and 1 are
        // headers, 2 to 6 map to inner positions 0 to 4, and 7 gives footViews.keyAt(0), type
        // 200000.
        if (position < headerViews.size()) {
            return headerViews.keyAt(position);
        } else if (position >= headerViews.size() + innerCount()) {
            return footViews.keyAt(position - headerViews.size() - innerCount());
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = headerViews.get(viewType) != null ? headerViews.get(viewType) : footViews.get(viewType);
        if (fixed != null) {
            // The stored View itself becomes the item view, so each header or footer exists once
            // and is never inflated.
            return new ViewHolder(parent.getContext(), fixed);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only inner rows are bound, with the header count subtracted from the position.
        if (position < headerViews.size() || position >= headerViews.size() + innerCount()) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerCount() + footViews.size();
    }
}
