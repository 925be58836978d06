/*
 * Shows a list of point records whose points have not been credited yet, binding each
 * IntegralNotSendInfo to a row inflated from item_user_my_not_send_integral. The list passed to
 * the constructor is kept by reference and read by position in onBindViewHolder. Its size is the
 * item count, and getItemCount has no null check, so the list must not be null.
 */
package com.tellazo.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.IntegralNotSendInfoVH;
import com.tellazo.personal.model.entity.IntegralNotSendInfo;
import com.tellazo.personal.utils.RxBus;

import java.util.ArrayList;

public class IntegralNotSendInfoAdapter extends RecyclerView.Adapter<IntegralNotSendInfoVH> {
    private RxBus mRxBus;
    private ArrayList<IntegralNotSendInfo> integralNotSendInfos;
    private LayoutInflater mLayoutInflater;


    public IntegralNotSendInfoAdapter(ArrayList<IntegralNotSendInfo> integralNotSendInfos) {
        this.integralNotSendInfos = integralNotSendInfos;
        // The inflater is built from the application context, not from the parent view's context,
        // and is created once and reused for every row.
        mLayoutInflater = LayoutInflater.from(MyApplication.app());
        mRxBus = RxBus.EventBus();
    }

    @Override
    public IntegralNotSendInfoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_user_my_not_send_integral, parent, false);
        return new IntegralNotSendInfoVH(itemView);
    }

    @Override
    public void onBindViewHolder(final IntegralNotSendInfoVH holder, int position) {
        IntegralNotSendInfo integralNotSendInfo = integralNotSendInfos.get(position);

        holder.createdStamp.setText(integralNotSendInfo.getCreatedStamp());
        // The description is wrapped in full-width brackets. The following lines prefix values
        // with Chinese labels for points not yet credited, the order number and the order's total
        // points.
        holder.description.setText("【"+integralNotSendInfo.getDescription()+"】");
        holder.notrevPoints.setText("未到账积分：" + integralNotSendInfo.getNotrevPoints());
        holder.orderId.setText("订单号：" + integralNotSendInfo.getOrderId());
        holder.orderPoints.setText("订单总积分：" + integralNotSendInfo.getPoints());
        // Concatenating with an empty string always hands setText a String. A numeric value is
        // therefore shown as text and never reaches the setText(int) overload, which reads its
        // argument as a resource id.
        holder.points.setText("" + integralNotSendInfo.getPoints());
        holder.revPoints.setText("" + integralNotSendInfo.getRevPoints());
    }



    @Override
    public int getItemCount() {
        return integralNotSendInfos.size();
    }

}
