/*
 * Lists the cards whose part of a split payment succeeded, showing each card number with the
 * amount from its record. The constructor's list is kept by reference and read by position, and a
 * null list yields zero rows.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.PartPaySuccessVH;
import com.tellazo.personal.model.entity.MilkCard.PaySuccessInfos;

import java.util.List;

public class PartPaySuccessAdapter extends RecyclerView.Adapter<PartPaySuccessVH> {
    private LayoutInflater mLayoutInflater;
    private List<PaySuccessInfos> infoes;

    public PartPaySuccessAdapter(Context context, List<PaySuccessInfos> infoes) {
        mLayoutInflater = LayoutInflater.from(context);
        this.infoes = infoes;
    }

    @Override
    public PartPaySuccessVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_part_pay_success, parent, false);
        return new PartPaySuccessVH(itemView);
    }

    @Override
    public void onBindViewHolder(PartPaySuccessVH holder, int position) {
        PaySuccessInfos item = infoes.get(position);
        holder.tvCardNum.setText(item.getCardNo());
        // The amount is prefixed with the yuan sign, so an amount of 12.50 shows as ¥12.50.
        holder.tvAmount.setText("¥" + item.getAmount());
    }

    @Override
    public int getItemCount() {
        return infoes == null ? 0 : infoes.size();
    }
}
