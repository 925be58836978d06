/*
 * Binds order rows in which every list element is a JSON string of an OrderSelectedInfo, parsed
 * again on each bind. Each row shows the company and supplier name with a shop icon, plus an extra
 * right-hand image for each discountCoupon activity, loaded asynchronously. It also shows the item
 * count and total, and a nested list fed by another adapter. The order items are converted back
 * into JSON strings for the nested adapter, and the return button forwards clicks to the outer
 * listener with the row position and view type 1. The fields are overwritten on every bind, so
 * they only reflect the most recently bound row.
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

public class OrderCenterRejectedAdapter extends BaseAdapter<OrderCenterRejectedAdapter.MyViewHolder> implements BaseAdapter.OnViewClickListener {

    /**
     * Holds the last item serialised in the most recent bind; it is not kept per row.
     */
    private String orderItemInfoStr;
    private MyApplication ma;
    Gson cacheParser;
    /**
     * Recreated on each bind and handed to that row's nested adapter, so rows never share one
     * list.
     */
    List<Object> orderItemInfos;

    public OrderCenterRejectedAdapter(Context context, List<Object> listDatas, OnViewClickListener onViewClickListener) {
        super(context, listDatas, onViewClickListener);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_order_center_rejected, parent, false));
    }

    /**
     * Captures the position and view type at bind time so the click reports the row it was
     * attached to.
     */
    class ViewClikListener implements View.OnClickListener
    {
        int position;
        int viewtype;
        OnViewClickListener onViewClickListener;

        public ViewClikListener(OnViewClickListener onViewClickListener, int position, int viewtype) {
            this.onViewClickListener = onViewClickListener;
            this.position = position;
            this.viewtype = viewtype;
        }

        @Override
        public void onClick(View v) {
            onViewClickListener.onViewClick(position,viewtype);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        ma = (MyApplication) context.getApplicationContext();
        cacheParser = new Gson();
        if (listDatas != null) {
            orderItemInfos = new ArrayList<Object>();
            // The cast assumes each element is a String; any other element type throws
            // ClassCastException here.
            final OrderSelectedInfo orderInfo = cacheParser.fromJson((String) listDatas.get(position), new TypeToken<OrderSelectedInfo>() {
            }.getType());
            holder.supplierName.setText(orderInfo.companyName + "/" + orderInfo.supplierName);
            final Drawable drawableLeft = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.product_shop, null);
            // The new token marks this bind, so an image load that finishes after the holder was
            // rebound to another row fails the identity check and is dropped.
            final Object bindToken = new Object();
            holder.supplierName.setTag(bindToken);
            holder.supplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            if (orderInfo.activityInfos != null) {
                for (ActivityInfo info : orderInfo.activityInfos
                        ) {
                    if (info != null) {
                        if ("discountCoupon".equals(info.activityType)) {
                            // Each discountCoupon activity starts its own load; with several,
                            // whichever finishes last sets the right drawable.
                            Glide.with(context).load(AppLocalUtils.getFullImgUrl(info.orderThreeImg)).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    if (holder.supplierName.getTag() == bindToken) {
                                        holder.supplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, resource, null);
                                    }
                                }
                            });
                        }
                    }
                }
            }
            if (orderInfo.orderItem != null) {
                // For example, 3 items with a grand total of 120 gives "共3件商品，订单金额：¥120".
                holder.orderAmount.setText("共" + orderInfo.orderItem.size() + "件商品，订单金额：" + "¥" + orderInfo.orderGrandTotal);
                // Runs on every bind, so the application holds the recipient of the last bound
                // row; address must be non-null whenever orderItem is present.
                ma.setSendFor(orderInfo.address.toName);

                for (OrderItemInfo orderItemInfo : orderInfo.orderItem
                        ) {
                    // Re-encodes each item to JSON so the nested adapter gets the same
                    // string-per-element format as this one.
                    orderItemInfoStr = cacheParser.toJson(orderItemInfo);
                    orderItemInfos.add(orderItemInfoStr);
                }

                // A new nested adapter and layout manager are built on every bind, so recycled
                // holders never show stale items.
                OrderCenterOrderItemInfoAdapter orderCenterOrderItemInfoAdapter = new OrderCenterOrderItemInfoAdapter(context, orderItemInfos, this, 5, orderInfo);
                //添加活动
                orderCenterOrderItemInfoAdapter.setActivityInfo(orderInfo.activityInfos);
                holder.orderInfo.setLayoutManager(new LinearLayoutManager(context));
                holder.orderInfo.setItemAnimator(new DefaultItemAnimator());
                holder.orderInfo.setAdapter(orderCenterOrderItemInfoAdapter);
                // View type 1 is what the outer listener receives to identify the return action
                // for this position.
                holder.returnPaid.setOnClickListener(new ViewClikListener(onViewClickListener, position, 1));
            } else {
                // Clears a listener left on a recycled holder, so rows without items do not
                // trigger another row's action.
                holder.returnPaid.setOnClickListener(null);
            }
        }
    }


    @Override
    public void onViewClick(int position, int viewtype) {

    }

    /**
     * Looks up the four row views once, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView supplierName;
        RecyclerView orderInfo;
        TextView orderAmount;
        TextView returnPaid;
        public MyViewHolder(View view) {
            super(view);
            supplierName = (TextView) view.findViewById(R.id.textview_item_order_center_supplier_name);
            orderInfo = (RecyclerView) view.findViewById(R.id.recyclerview_item_order_center_order_info);
            orderAmount = (TextView) view.findViewById(R.id.textview_item_order_center_order_amount);
            returnPaid = (TextView) view.findViewById(R.id.textview_item_order_center_return_paid);

        }
    }
}
