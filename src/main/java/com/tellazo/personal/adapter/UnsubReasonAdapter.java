/*
 * Lists unsubscribe reasons as rows of text plus a selection icon, and reports row taps by
 * position to a listener set through setOnItemClickListener. Selection state lives in each
 * UnsubscribeReason; the adapter only reads it, so the listener's owner must change the entities
 * and then call update for the icons to change.
 */
package com.tellazo.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.UnsubReasonVH;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnsubscribeReason;

import java.util.List;

public class UnsubReasonAdapter extends RecyclerView.Adapter<UnsubReasonVH> {

    List<UnsubscribeReason> reasons;

    /**
     * Null until setOnItemClickListener is called; taps are ignored while it stays null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public UnsubReasonAdapter(List<UnsubscribeReason> reasons) {
        this.reasons = reasons;
    }

    private LayoutInflater mInflater = LayoutInflater.from(MyApplication.app());

    @Override
    public UnsubReasonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_unsub_reason, null);
        return new UnsubReasonVH(itemView);
    }

    @Override
    public void onBindViewHolder(UnsubReasonVH holder, final int position) {
        holder.tvReason.setText(reasons.get(position).getMsgDetail());
        // The icon is recomputed from isSelected on every bind, so rebinding after a change
        // redraws it.
        if (reasons.get(position).isSelected()) {
            holder.imgReason.setImageResource(R.mipmap.cart_selection_blue);
        } else {
            holder.imgReason.setImageResource(R.mipmap.cart_selection);
        }
        holder.llReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the position captured at bind time, not a value looked up when the
                    // tap happens.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    public void update(List<UnsubscribeReason> reasons) {
        // Swaps in the new list and rebinds every row; the old list is no longer read.
        this.reasons = reasons;
        notifyDataSetChanged();
    }

    /**
     * recyclerview中item的点击事件监听器
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置recyclerview中item的点击事件监听器
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


}
