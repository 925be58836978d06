/*
 * Each delegate gets its insertion index as its view type. getItemViewType scans the delegates in
 * that order and returns the first match. onCreateViewHolder inflates that delegate's layout and
 * attaches the click handlers. onBindViewHolder finds the same delegate again through the holder's
 * type. mDatas is held by reference, so changes to the caller's list show up after a notify.
 */
package com.tellazo.personal.retail.recycleViewUtils.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter whose rows come from ItemViewDelegates: each item takes the first
 * delegate whose isForViewType accepts it. Also keeps a selected position for lists that mark one.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();
    protected OnItemClickListener mOnItemClickListener;
    /**
     * -1 means nothing is selected; the adapter only stores this value and never redraws on its
     * own.
     */
    private int selectedPosition = -1;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current count, so registration order decides priority.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        if (delegates.size() == 0) {
            return super.getItemViewType(position);
        }
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // Every item must match some delegate, or layout fails with this exception.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegates.get(viewType).getItemViewLayoutId());
        // Listeners are attached once per holder rather than on every bind, and they read the
        // position at click time.
        setListener(holder);
        return holder;
    }

    private void setListener(final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition reflects inserts and removals made since binding; it is
                    // RecyclerView.NO_POSITION (-1) while the holder is being removed.
                    mOnItemClickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when there is no listener, so the long press is not consumed.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = mDatas.get(position);
        delegates.get(holder.getItemViewType()).convert(holder, item, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so data can arrive later through setAll.
        return mDatas == null ? 0 : mDatas.size();
    }

    /** Shows the given items in place of the current ones. */
    public void setAll(List<T> datas) {
        // The list is kept, not copied, and every row is rebound.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
