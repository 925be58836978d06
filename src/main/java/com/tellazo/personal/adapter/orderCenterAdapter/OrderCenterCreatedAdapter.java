/*
 * Binds one list row per JSON string in listDatas. Each string is parsed with Gson into an
 * OrderSelectedInfo that fills the supplier label, an optional coupon image and the item count and
 * total. The line items, serialized back to JSON, are shown by a nested
 * OrderCenterOrderItemInfoAdapter in the row's own RecyclerView. Each row offers cancel and pay
 * labels, whose clicks send the row position with CANCEL or PAY to the listener given at
 * construction. The nested adapter gets this adapter as its listener.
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

public class OrderCenterCreatedAdapter extends BaseAdapter<OrderCenterCreatedAdapter.MyViewHolder> implements BaseAdapter.OnViewClickListener {
    /**
     * A fresh list is built on every bind and handed to that row's nested adapter, so the shared
     * field does not make rows share items.
     */
    List<Object> orderItemInfos;
    Gson cacheParser;
    private MyApplication ma;
    private String orderItemInfoStr;
    /**
     * PAY and CANCEL are sent as viewtype with the pay and cancel clicks, so a listener switches
     * on these values to tell which label was tapped.
     */
    public static final int PAY = 1;
    public static final int CANCEL = 2;

    public OrderCenterCreatedAdapter(Context context, List<Object> listDatas, OnViewClickListener onViewClickListener) {
        super(context, listDatas, onViewClickListener);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_order_center_created, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The application object is fetched on each bind because setSendFor below stores the
        // recipient name in it; the last bound row's name is what remains.
        ma = (MyApplication) context.getApplicationContext();
        cacheParser = new Gson();
        if (listDatas != null) {
            orderItemInfos = new ArrayList<>();
            // Each entry must be a String holding JSON, because the cast throws for any other
            // element type.
            OrderSelectedInfo orderInfo = cacheParser.fromJson((String) listDatas.get(position), new TypeToken<OrderSelectedInfo>() {
            }.getType());
            //经销商
            holder.supplierName.setText(orderInfo.companyName + "/" + orderInfo.supplierName);
            //图标
            final Drawable drawableLeft = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.product_shop, null);
            // Resets the label to just the shop icon before any coupon load, so the previous row's
            // right-hand image is cleared at once on a recycled holder.
            holder.supplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            if (orderInfo.activityInfos != null) {
                for (ActivityInfo info : orderInfo.activityInfos) {
                    if (info != null) {
                        if ("discountCoupon".equals(info.activityType)) {
                            // Each non-null discountCoupon entry starts its own load. Every result
                            // puts the shop icon on the left and the loaded image on the right of
                            // this holder's label, so with two entries the later finisher wins.
                            Glide.with(context).load(AppLocalUtils.getFullImgUrl(info.orderThreeImg)).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    holder.supplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, resource, null);
                                }
                            });
                        }
                    }
                }
            }
            //订单数量和金额
            if (orderInfo.orderItem != null) {
                // With 3 line items and a total of 59.9 this reads 共3件商品，订单金额：¥59.9, where the
                // count is the number of line items.
                holder.orderAmount.setText("共" + orderInfo.orderItem.size() + "件商品，订单金额：¥" + orderInfo.orderGrandTotal);
                ma.setSendFor(orderInfo.address.toName);
                // Re-serializing each item gives the nested adapter a list of JSON strings, the
                // same shape listDatas has here.
                for (OrderItemInfo orderItemInfo : orderInfo.orderItem) {
                    orderItemInfoStr = cacheParser.toJson(orderItemInfo);
                    orderItemInfos.add(orderItemInfoStr);
                }
                // status is passed as is to the nested adapter, along with the parsed order and
                // this adapter as its listener.
                int status = 2;
                OrderCenterOrderItemInfoAdapter orderCenterOrderItemInfoAdapter = new OrderCenterOrderItemInfoAdapter(context, orderItemInfos, this, status, orderInfo);
                orderCenterOrderItemInfoAdapter.setActivityInfo(orderInfo.activityInfos);
                // A new layout manager, animator and adapter replace whatever the recycled holder
                // showed before.
                holder.orderInfo.setLayoutManager(new LinearLayoutManager(context));
                holder.orderInfo.setItemAnimator(new DefaultItemAnimator());
                holder.orderInfo.setAdapter(orderCenterOrderItemInfoAdapter);
                // Both actions are wired only when orderItem is non-null, and each captures the
                // position of this bind.
                holder.cancel.setOnClickListener(new ViewClikListener(this.onViewClickListener, position, CANCEL));
                holder.pay.setOnClickListener(new ViewClikListener(this.onViewClickListener, position, PAY));
            }
        }
    }

    @Override
    public void onViewClick(int position, int viewtype) {
        // The switch has no cases, so a click routed here from the nested adapter does nothing.
        switch (viewtype){

        }
    }

    /**
     * Stores the position and view-type code at bind time and passes both to the given listener
     * when clicked.
     */
    class ViewClikListener implements View.OnClickListener {
        OnViewClickListener onViewClickListener;
        int position, viewtype;

        public ViewClikListener(OnViewClickListener onViewClickListener, int position, int viewtype) {
            super();
            this.onViewClickListener = onViewClickListener;
            this.position = position;
            this.viewtype = viewtype;
        }

        @Override
        public void onClick(View v) {
            this.onViewClickListener.onViewClick(position, viewtype);
        }
    }

    /**
     * Looks up the row's views once at creation, so that each bind only updates them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView supplierName, orderAmount, cancel, pay;
        RecyclerView orderInfo;

        public MyViewHolder(View view) {
            super(view);
            supplierName = (TextView) view.findViewById(R.id.textview_item_order_center_supplier_name);
            orderInfo = (RecyclerView) view.findViewById(R.id.recyclerview_item_order_center_order_info);
            orderAmount = (TextView) view.findViewById(R.id.textview_item_order_center_order_amount);
            cancel = (TextView) view.findViewById(R.id.textview_item_order_center_order_cancel);
            pay = (TextView) view.findViewById(R.id.textview_item_order_center_order_pay);
        }
    }
}
