/*
 * Forwards view-type, holder-creation and binding calls to the inner adapter, but puts one row of
 * a reserved type in their place whenever isEmpty holds. The check is repeated on every call, so
 * the row count switches between 1 and the inner count as soon as the inner data changes.
 */
package com.tellazo.personal.retail.recycleViewUtils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list adapter and shows one empty row (a view or a layout) in its place while it has no
 * rows. Notify the wrapper when the data changes.
 */
public class EmptyWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view type for the empty row; the inner adapter must never return this value, or its
     * rows would be built as the empty view.
     */
    private static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;

    private final RecyclerView.Adapter innerAdapter;
    private View emptyView;
    private int emptyLayoutId;

    public EmptyWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
    }

    private boolean isEmpty() {
        // Both conditions are needed: with no empty view or layout set, an empty inner adapter
        // yields zero rows instead of a placeholder.
        return (emptyView != null || emptyLayoutId != 0) && innerAdapter.getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? ITEM_TYPE_EMPTY : innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_EMPTY) {
            // A set View wins over a layout id; the View is reused as is, while the layout is
            // inflated for each holder.
            return emptyView != null ? new ViewHolder(parent.getContext(), emptyView)
                    : ViewHolder.createViewHolder(parent.getContext(), parent, emptyLayoutId);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder has nothing to bind, and position 0 would be out of range for the empty
        // inner adapter.
        if (!isEmpty()) {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 1 : innerAdapter.getItemCount();
    }
}
