/*
 * Binds order cards that carry repeat and evaluate buttons. Each listDatas entry is a JSON string
 * parsed into an OrderSelectedInfo on every bind. The card shows company and supplier, an icon per
 * discount-coupon activity, the item count and total, and a nested RecyclerView. That nested
 * list's OrderCenterOrderItemInfoAdapter receives the order's items re-serialized to JSON. Button
 * taps go to the constructor's OnViewClickListener with the row position and a click code, while
 * callbacks from the nested adapter arrive at this adapter's own empty handlers.
 */
package com.tellazo.personal.adapter.orderCenterAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * 审核通过Adapter
 */
public class OrderCenterApprovedAdapter extends BaseAdapter<OrderCenterApprovedAdapter.MyViewHolder> implements BaseAdapter.OnViewClickListener, BaseAdapter.OnItemClickListener {

    private MyApplication ma;
    Gson cacheParser;
    /**
     * Recreated on each bind and handed to that row's nested adapter, so each row's nested adapter
     * keeps its own list.
     */
    List<Object> orderItemInfos;
    private String orderItemInfoStr;
    /**
     * Overwritten on every bind, so it holds the id of the most recently bound row, not of any
     * fixed card.
     */
    private String orderId;
    /**
     * Click code sent for the evaluate button; the repeat button sends 1.
     */
    public static final int CLICK_EVALUATE = 7;

    public OrderCenterApprovedAdapter(Context context, List<Object> listDatas, OnViewClickListener onViewClickListener) {
        super(context, listDatas, onViewClickListener);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_order_center_approved, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The application object holds state shared across screens; the recipient name is stored
        // there below.
        ma = (MyApplication) context.getApplicationContext();
        cacheParser = new Gson();
        if (listDatas != null) {
            orderItemInfos = new ArrayList<Object>();
            // The cast requires each list entry to be a String; any other type throws
            // ClassCastException.
            OrderSelectedInfo orderInfo = cacheParser.fromJson((String) listDatas.get(position), new TypeToken<OrderSelectedInfo>() {
            }.getType());
            orderId = orderInfo.orderId;
            holder.supplierName.setText(orderInfo.companyName + "/" + orderInfo.supplierName);
            // Kept as the left drawable whenever a coupon image is set on the right.
            final Drawable drawableLeft = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.product_shop, null);
            if (orderInfo.activityInfos != null) {
                for (ActivityInfo info : orderInfo.activityInfos) {
                    if (info != null) {
                        if ("discountCoupon".equals(info.activityType)) {
                            // Loaded asynchronously; when several discountCoupon activities exist,
                            // each finished load overwrites the right drawable, so the last load
                            // to complete is what shows.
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

            if (orderInfo.orderItem != null) {
                // For example, 3 items and a total of 58.00 give "共3件商品，订单金额：¥58.00".
                holder.orderAmount.setText("共" + orderInfo.orderItem.size() + "件商品，订单金额：¥" + orderInfo.orderGrandTotal);
                //重复购买时将地址传递过去
                ma.setSendFor(orderInfo.address.toName);
                for (OrderItemInfo orderItemInfo : orderInfo.orderItem) {
                    // Turned back into JSON so the nested list holds strings in the same form this
                    // adapter receives.
                    orderItemInfoStr = cacheParser.toJson(orderItemInfo);
                    orderItemInfos.add(orderItemInfoStr);
                }
                // Passes this adapter as the nested click listener, the constant 6 and the parsed
                // order.
                OrderCenterOrderItemInfoAdapter orderCenterOrderItemInfoAdapter = new OrderCenterOrderItemInfoAdapter(context, orderItemInfos, this, 6,orderInfo);
                //活动信息传递出去
                orderCenterOrderItemInfoAdapter.setActivityInfo(orderInfo.activityInfos);
                // A new layout manager and adapter are set on every bind, replacing whatever the
                // recycled holder showed.
                holder.orderInfo.setLayoutManager(new LinearLayoutManager(context));
                holder.orderInfo.setItemAnimator(new DefaultItemAnimator());
                holder.orderInfo.setAdapter(orderCenterOrderItemInfoAdapter);
                holder.repeat.setOnClickListener(new ViewClikListener(onViewClickListener, position, 1));
                // The evaluate button and its divider appear only when whetherEvaluation is
                // non-empty, and that text becomes the button label.
                if (!TextUtils.isEmpty(orderInfo.whetherEvaluation)) {
                    holder.tvEvaluate.setText(orderInfo.whetherEvaluation);
                    holder.tvEvaluate.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    holder.tvEvaluate.setOnClickListener(new ViewClikListener(onViewClickListener, position, CLICK_EVALUATE));
                } else {
                    holder.tvEvaluate.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }
            }
        }

    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView supplierName;
        RecyclerView orderInfo;
        TextView orderAmount;
        TextView repeat;
        TextView tvEvaluate;
        View line;

        public MyViewHolder(View view) {
            super(view);
            supplierName = (TextView) view.findViewById(R.id.textview_item_order_center_supplier_name);
            orderInfo = (RecyclerView) view.findViewById(R.id.recyclerview_item_order_center_order_info);
            orderAmount = (TextView) view.findViewById(R.id.textview_item_order_center_order_amount);
            repeat = (TextView) view.findViewById(R.id.textview_item_order_center_repeat);
            tvEvaluate = (TextView) view.findViewById(R.id.textview_item_order_center_evaluate);
            line = view.findViewById(R.id.view_line);
        }
    }


    /**
     * Turns a plain View click into an OnViewClickListener call carrying the position and click
     * code fixed at bind time.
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

    /**
     * Receives view clicks from the nested item adapter; the empty body ignores them.
     */
    @Override
    public void onViewClick(int position, int viewtype) {

    }

    /**
     * Receives item clicks from the nested item adapter; these are ignored as well.
     */
    @Override
    public void onItemClick(int position) {

    }
}
