/*
 * Lists the cards whose part of a split payment failed, showing each card number with its failure
 * reason. The constructor's list is kept by reference and read by position, and a null list yields
 * zero rows.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.PartPayFailVH;
import com.tellazo.personal.model.entity.MilkCard.PayFailInfos;

import java.util.List;

public class PartPayFailAdapter extends RecyclerView.Adapter<PartPayFailVH> {
    private LayoutInflater mLayoutInflater;
    private List<PayFailInfos> infoes;

    public PartPayFailAdapter(Context context, List<PayFailInfos> infoes) {
        mLayoutInflater = LayoutInflater.from(context);
        this.infoes = infoes;
    }

    @Override
    public PartPayFailVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_part_pay_fail, parent, false);
        return new PartPayFailVH(itemView);
    }

    @Override
    public void onBindViewHolder(PartPayFailVH holder, int position) {
        PayFailInfos item = infoes.get(position);
        holder.tvCardNum.setText(item.getCardNo());
        // The card number and the failure reason are both shown exactly as returned, with no label
        // added.
        holder.tvFail.setText(item.getFailReason());
    }

    @Override
    public int getItemCount() {
        return infoes == null ? 0 : infoes.size();
    }
}
