/*
 * Lists Pomo entries, each row showing the entry's promo name, text and amount; setAll replaces
 * the list and redraws it, and a null list shows no rows.
 */
package com.tellazo.personal.adapter.orderCenterAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.RedPacketVH;
import com.tellazo.personal.model.entity.Pomo;

import java.util.List;


public class RedPacketAdapter extends RecyclerView.Adapter<RedPacketVH> {

    private List<Pomo> pomoList;
    private LayoutInflater mLayoutInflater;


    public RedPacketAdapter(Context context, List<Pomo> pomoList) {
        this.pomoList = pomoList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RedPacketVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_pomo, parent, false);
        RedPacketVH holder = new RedPacketVH(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RedPacketVH holder, int position) {
        Pomo pomo = pomoList.get(position);
        holder.tvName.setText(pomo.getPromoName());
        holder.tvText.setText(pomo.getPromoText());
        // Concatenating with "" turns the amount into text, so setText shows the amount itself.
        holder.tvAmount.setText(pomo.getPromoAmount() + "");

    }

    @Override
    public int getItemCount() {
        return pomoList == null ? 0 : pomoList.size();
    }


    /**
     * 替换数据并刷新
     */
    public void setAll(List<Pomo> pomoList) {
        // The list is stored as given and notifyDataSetChanged redraws every row, so the caller
        // needs no separate refresh.
        this.pomoList = pomoList;
        notifyDataSetChanged();
    }


}
