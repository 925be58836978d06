/*
 * Gives RecyclerView adapters one shared row list and two optional callbacks. The item count comes
 * from the list, and a subclass's onBindViewHolder calls this class's method to wire the row tap.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * RecyclerView adapter over a list of rows (listDatas). A tap on a row goes to the
 * OnItemClickListener (set before the rows bind); subclasses send taps on controls inside a row to the OnViewClickListener
 * with an action code. Subclasses call super.onBindViewHolder to get the row tap.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected LayoutInflater mInflater;
    protected List<Object> listDatas;
    protected OnViewClickListener onViewClickListener;
    /**
     * This listener is only wired when a row binds, so rows bound before setOnItemClickListener
     * get no tap until they are bound again.
     */
    protected OnItemClickListener onItemClickListener;

    public BaseAdapter(Context context, List<Object> listDatas) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.listDatas = listDatas;
    }

    public BaseAdapter(Context context, List<Object> listDatas, OnViewClickListener onViewClickListener) {
        this(context, listDatas);
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The click handler keeps the position from the last bind, so after inserts or removals
        // the rows must be rebound for a tap to report the current position.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, with zero rows.
        return listDatas == null ? 0 : listDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A subclass passes the row position together with its own code for which control inside the
     * row was tapped.
     */
    public interface OnViewClickListener {
        void onViewClick(int position, int viewtype);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
