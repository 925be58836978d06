/*
 * Binds one card per order in delivery. Each list entry is a JSON string decoded into an
 * OrderSelectedInfo, whose company and supplier names, item count and grand total fill the card. A
 * discountCoupon activity adds a coupon image beside the supplier name, loaded through Glide
 * targets kept on the holder so that a recycled card can cancel them. The order's lines are turned
 * back into JSON strings and shown in a nested OrderCenterOrderItemInfoAdapter created with the
 * processing status, after the consignee name has been stored on the application object for those
 * rows to read.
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
 * 该适配器用于显示配送中类型的订单数据
 */

public class OrderCenterProcessingAdapter extends BaseAdapter<OrderCenterProcessingAdapter.MyViewHolder> implements BaseAdapter.OnViewClickListener{
    /**
     * Rebuilt on every bind and handed to that bind's nested adapter, so each card gets its own
     * list.
     */
    List<Object> orderItemInfos;
    private MyApplication ma;
    Gson cacheParser;
    /**
     * Scratch holder for one serialized line during the loop in onBindViewHolder.
     */
    private String orderItemInfoStr;

    public OrderCenterProcessingAdapter(Context context, List<Object> listDatas, OnViewClickListener onViewClickListener) {
        super(context, listDatas, onViewClickListener);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_order_center_processing, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ma = (MyApplication) context.getApplicationContext();
        cacheParser = new Gson();

        /*当该list集合不为空，则显示数据*/
        if(listDatas != null){
            /*定义子订单集合*/
            orderItemInfos = new ArrayList<>();
            // The entry is cast to String and decoded; a non-String entry throws.
            OrderSelectedInfo orderInfo = cacheParser.fromJson((String) listDatas.get(position), new TypeToken<OrderSelectedInfo>(){}.getType());
            holder.supplierName.setText(orderInfo.companyName + "/" + orderInfo.supplierName);
            final Drawable drawableLeft = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.product_shop, null);
            // Cancels the image loads started for this holder's previous card, so a late coupon
            // image cannot land on this one. It then restores the supplier name's drawables
            // captured when the holder was created.
            for (SimpleTarget<GlideDrawable> oldTarget : holder.couponTargets) {
                Glide.clear(oldTarget);
            }
            holder.couponTargets.clear();
            holder.supplierName.setCompoundDrawables(holder.defaultDrawables[0], holder.defaultDrawables[1], holder.defaultDrawables[2], holder.defaultDrawables[3]);
            if(orderInfo.activityInfos !=null ){
                for(ActivityInfo info:orderInfo.activityInfos){
                    // Each discountCoupon activity starts its own load; when ready, it puts the
                    // shop icon on the left and the coupon image on the right. With several
                    // coupons, the last load to finish is the one shown.
                    if(info!=null&&"discountCoupon".equals(info.activityType)){
                        SimpleTarget<GlideDrawable> couponTarget = new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        holder.supplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, resource, null);
                                    }
                                };
                        holder.couponTargets.add(couponTarget);
                        Glide.with(context)
                                .load(AppLocalUtils.getFullImgUrl(info.orderThreeImg))
                                .into(couponTarget);
                    }
                }
            }
            //订单金额,订单中商品的数量
            if(orderInfo.orderItem != null){
                // For example, three lines and a grand total of 99.00 read 共3件商品，订单金额：¥99.00. When
                // orderItem is null, the amount text and nested list are left as they were.
                holder.orderAmount.setText("共" + orderInfo.orderItem.size() + "件商品，订单金额：¥" + orderInfo.orderGrandTotal);
                /*获取地址中的收货人信息，*/
                ma.setSendFor(orderInfo.address.toName);

                for (OrderItemInfo orderItemInfo : orderInfo.orderItem){
                    // Lines are serialized back to JSON because the nested adapter expects a
                    // String per entry.
                    orderItemInfoStr = cacheParser.toJson(orderItemInfo);
                    orderItemInfos.add(orderItemInfoStr);
                }
                // A new nested adapter is made on every bind, with this adapter as its click
                // listener; the processing status shows only the calendar button on each line.
                OrderCenterOrderItemInfoAdapter orderCenterOrderItemInfoAdapter =
                        new OrderCenterOrderItemInfoAdapter(context, orderItemInfos, this, OrderCenterOrderItemInfoAdapter.VIEW_TYPE_PROCESSING,orderInfo);
                orderCenterOrderItemInfoAdapter.setActivityInfo(orderInfo.activityInfos);
                //设置layoutManger.设置adapter,以及动画
                holder.orderInfo.setLayoutManager(new LinearLayoutManager(context));
                holder.orderInfo.setItemAnimator(new DefaultItemAnimator());
                holder.orderInfo.setAdapter(orderCenterOrderItemInfoAdapter);
            }
        }
    }

    @Override
    public void onViewClick(int position, int viewtype) {

    }

    class ViewClikListener implements View.OnClickListener {
        OnViewClickListener onViewClickListener;
        int position;
        int viewtype;

        public ViewClikListener(OnViewClickListener onViewClickListener, int position, int viewtype) {
            this.onViewClickListener = onViewClickListener;
            this.position = position;
            this.viewtype = viewtype;
        }

        @Override
        public void onClick(View v) {
            onViewClickListener.onViewClick(position, viewtype);
        }
    }

    /**
     * defaultDrawables is read from the supplier name once, before any coupon image is set, so
     * that it can be restored on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView supplierName;
        RecyclerView orderInfo;
        TextView orderAmount;
        List<SimpleTarget<GlideDrawable>> couponTargets = new ArrayList<>();
        Drawable[] defaultDrawables;

        public MyViewHolder(View view) {
            super(view);
            supplierName = (TextView) view.findViewById(R.id.textview_item_order_center_supplier_name);
            orderInfo = (RecyclerView) view.findViewById(R.id.recyclerview_item_order_center_order_info);
            orderAmount = (TextView) view.findViewById(R.id.textview_item_order_center_order_amount);
            defaultDrawables = supplierName.getCompoundDrawables();
        }
    }

}
