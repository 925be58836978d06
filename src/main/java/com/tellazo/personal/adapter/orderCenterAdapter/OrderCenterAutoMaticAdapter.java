/*
 * Binds order cards with a status line and a return button, parsing each listDatas entry from JSON
 * into an OrderSelectedInfo on every bind. A card shows the status text, supplier, coupon icons,
 * total and a nested item list. Return taps go to the constructor's OnViewClickListener with code
 * 1. Each holder tracks its pending Glide coupon loads and the compound drawables its layout
 * started with. Every bind cancels the old loads and restores those drawables before starting new
 * ones, so a recycled card does not show a previous order's coupon image.
 */
package com.tellazo.personal.adapter.orderCenterAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.BaseAdapter;
import com.tellazo.personal.model.entity.ActivityInfo;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.utils.AppLocalUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款周期Adapter
 */
public class OrderCenterAutoMaticAdapter extends BaseAdapter<OrderCenterAutoMaticAdapter.MyViewHolder> implements BaseAdapter.OnViewClickListener {

    private MyApplication ma;
    Gson cacheParser;
    /**
     * A new list is built per bind and is then held by that row's nested adapter.
     */
    List<Object> orderItemInfos;
    private String orderItemInfoStr;

    public OrderCenterAutoMaticAdapter(Context context, List<Object> listDatas, OnViewClickListener onViewClickListener) {
        super(context, listDatas, onViewClickListener);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_order_center_auto_matic, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ma = (MyApplication) context.getApplicationContext();
        cacheParser = new Gson();
        if (listDatas != null) {
            orderItemInfos = new ArrayList<Object>();
            OrderSelectedInfo orderInfo = cacheParser.fromJson((String) listDatas.get(position), new TypeToken<OrderSelectedInfo>() {
            }.getType());
            // The status line is the text AppLocalUtils maps from orderStatus.
            holder.statusText.setText(AppLocalUtils.getStatusChineseDescribe(orderInfo.orderStatus));
            holder.supplierName.setText(orderInfo.companyName + "/" + orderInfo.supplierName);
            final Drawable drawableLeft = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.product_shop, null);
            // Cancels loads started by this holder's previous bind; otherwise a late image for the
            // old order could land on this card.
            for (SimpleTarget<GlideDrawable> couponTarget : holder.couponTargets) {
                Glide.clear(couponTarget);
            }
            holder.couponTargets.clear();
            // Restores the drawables captured from the layout; their bounds were already set, so
            // setCompoundDrawables keeps their original size.
            holder.supplierName.setCompoundDrawables(holder.defaultDrawables[0], holder.defaultDrawables[1], holder.defaultDrawables[2], holder.defaultDrawables[3]);
            if (orderInfo.activityInfos != null) {
                for (ActivityInfo info : orderInfo.activityInfos) {
                    if (info != null) {
                        if ("discountCoupon".equals(info.activityType)) {
                            // Glide's into returns the target, which is kept so the next bind can
                            // clear it.
                            holder.couponTargets.add(Glide.with(context).load(AppLocalUtils.getFullImgUrl(info.orderThreeImg)).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    holder.supplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, resource, null);
                                }
                            }));
                        }
                    }
                }
            }
            if (orderInfo.orderItem != null && orderInfo.orderItem != null) {
                // For example, 2 items and a total of 19.90 give "共2件商品，订单金额：¥19.90".
                holder.orderAmount.setText("共" + orderInfo.orderItem.size() + "件商品，订单金额：¥" + orderInfo.orderGrandTotal);
                // Stored on the shared application object; each bind overwrites it with this
                // order's recipient name.
                ma.setSendFor(orderInfo.address.toName);
                for (OrderItemInfo orderItemInfo : orderInfo.orderItem) {
                    orderItemInfoStr = cacheParser.toJson(orderItemInfo);
                    orderItemInfos.add(orderItemInfoStr);
                }
                // Passes this adapter as the nested click listener, the constant 5 and the parsed
                // order.
                OrderCenterOrderItemInfoAdapter orderCenterOrderItemInfoAdapter = new OrderCenterOrderItemInfoAdapter(context, orderItemInfos, this, 5,orderInfo);
                //活动信息传递出去
                orderCenterOrderItemInfoAdapter.setActivityInfo(orderInfo.activityInfos);
                holder.orderInfo.setLayoutManager(new LinearLayoutManager(context));
                holder.orderInfo.setItemAnimator(new DefaultItemAnimator());
                holder.orderInfo.setAdapter(orderCenterOrderItemInfoAdapter);
                // The return button reports the bound position with code 1.
                holder.returnPaid.setOnClickListener(new ViewClikListener(onViewClickListener, position, 1));
            }
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView supplierName;
        RecyclerView orderInfo;
        TextView orderAmount;
        TextView returnPaid;
        TextView statusText;
        /**
         * Pending coupon image loads for this holder, cleared at the start of each bind.
         */
        List<SimpleTarget<GlideDrawable>> couponTargets = new ArrayList<SimpleTarget<GlideDrawable>>();
        /**
         * Compound drawables from the freshly inflated layout, captured once so every bind can
         * reset the supplier name.
         */
        Drawable[] defaultDrawables;

        public MyViewHolder(View view) {
            super(view);
            supplierName = (TextView) view.findViewById(R.id.textview_item_order_center_supplier_name);
            defaultDrawables = supplierName.getCompoundDrawables();
            orderInfo = (RecyclerView) view.findViewById(R.id.recyclerview_item_order_center_order_info);
            orderAmount = (TextView) view.findViewById(R.id.textview_item_order_center_order_amount);
            returnPaid = (TextView) view.findViewById(R.id.textview_item_order_center_return_paid);
            statusText = (TextView) view.findViewById(R.id.textview_item_order_center_status_text);
        }
    }


    /**
     * Receives view clicks from the nested item adapter; the empty body ignores them.
     */
    @Override
    public void onViewClick(int position, int viewtype) {

    }


    /**
     * Forwards a click to the outer OnViewClickListener with the position and code fixed when the
     * row was bound.
     */
    class ViewClikListener implements View.OnClickListener {
        BaseAdapter.OnViewClickListener onViewClickListener;
        int position;
        int viewtype;

        public ViewClikListener(BaseAdapter.OnViewClickListener onViewClickListener, int position, int viewtype) {
            this.onViewClickListener = onViewClickListener;
            this.position = position;
            this.viewtype = viewtype;

        }

        @Override
        public void onClick(View v) {
            onViewClickListener.onViewClick(position, viewtype);
        }
    }


}
