/*
 * Holds the single text view of the list's footer row, found once when the holder is made so
 * binding reuses it.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * 发现 -- 列表底部的加载更多提示
 */
public class FindFootVH extends RecyclerView.ViewHolder {
    public TextView loadMore;

    public FindFootVH(View itemView) {
        super(itemView);
        loadMore = (TextView) itemView.findViewById(R.id.item_find_load_more);
    }
}
