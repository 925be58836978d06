/*
 * Binds one list row per JSON string in listDatas. Each string is parsed with Gson into an
 * OrderSelectedInfo that fills the supplier label, an optional coupon image and the item count and
 * total. The line items, turned back into JSON strings, are shown by a nested
 * OrderCenterOrderItemInfoAdapter. Each row has a repeat action (code 1) and, when the order
 * carries a whetherEvaluation text, an evaluate action (CLICK_EVALUATE). ViewClikListener reports
 * both with the row position to the listener given to the constructor. A token stored as the
 * supplier label's tag keeps late Glide results off rows that have since been rebound.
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

public class OrderCenterCompletedAdapter extends BaseAdapter<OrderCenterCompletedAdapter.MyViewHolder> implements BaseAdapter.OnViewClickListener {
    /**
     * A fresh list is built on every bind and handed to that row's nested adapter, so the shared
     * field does not make rows share items.
     */
    List<Object> orderItemInfos;
    private String orderId;

    private MyApplication ma;
    Gson cacheParser;
    private String orderItemInfoStr;
    /**评价*/
    public static final int CLICK_EVALUATE = 6;

    public OrderCenterCompletedAdapter(Context context, List<Object> listDatas, OnViewClickListener onViewClickListener) {
        super(context, listDatas, onViewClickListener);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_order_center_completed, parent, false));
    }

    @Override
    public void onBindViewHolder(final OrderCenterCompletedAdapter.MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The application object is fetched on each bind because setSendFor below stores the
        // recipient name in it; the last bound row's name is the one that remains.
        ma = (MyApplication) context.getApplicationContext();
        cacheParser = new Gson();
        if (listDatas != null) {
            orderItemInfos = new ArrayList<>();
            // Each entry must be a String holding JSON, because the cast throws for any other
            // element type.
            OrderSelectedInfo orderInfo = cacheParser.fromJson((String) listDatas.get(position), new TypeToken<OrderSelectedInfo>() {
            }.getType());
            //经销商
            orderId = orderInfo.orderId;
            holder.supplierName.setText(orderInfo.companyName + "/" + orderInfo.supplierName);
            //图标
            final Drawable drawableLeft = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.product_shop, null);
            // Resets the label to just the shop icon before any coupon load, so a recycled holder
            // loses the previous row's right-hand image at once.
            holder.supplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            final Object bindToken = new Object();
            // The tag holds this bind's token. The callback applies its image only while the tag
            // is still that same object, so a load started for an order this holder no longer
            // shows is ignored.
            holder.supplierName.setTag(bindToken);
            if (orderInfo.activityInfos != null) {
                for (ActivityInfo info : orderInfo.activityInfos) {
                    if (info != null) {
                        // Each non-null discountCoupon entry starts its own load, and when there
                        // are two, the image that finishes last stays on the right.
                        if ("discountCoupon".equals(info.activityType)) {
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
            //订单数量和金额
            if (orderInfo.orderItem != null) {
                // With 3 line items and a total of 59.9 this reads 共3件商品，订单金额：¥59.9. The count is
                // the number of line items, not a quantity sum.
                holder.orderAmount.setText("共" + orderInfo.orderItem.size() + "件商品，订单金额：¥" + orderInfo.orderGrandTotal);
                ma.setSendFor(orderInfo.address.toName);
                // Re-serializing each item gives the nested adapter a list of JSON strings, the
                // same shape listDatas has here.
                for (OrderItemInfo orderItemInfo : orderInfo.orderItem) {
                    orderItemInfoStr = cacheParser.toJson(orderItemInfo);
                    orderItemInfos.add(orderItemInfoStr);
                }
                // status is passed as is to the nested adapter, together with the parsed order and
                // this adapter as its listener.
                int status = 3;
                OrderCenterOrderItemInfoAdapter orderCenterOrderItemInfoAdapter = new OrderCenterOrderItemInfoAdapter(context, orderItemInfos, this, status, orderInfo);
                orderCenterOrderItemInfoAdapter.setActivityInfo(orderInfo.activityInfos);
                // A new layout manager, animator and adapter replace whatever the recycled holder
                // showed before.
                holder.orderInfo.setLayoutManager(new LinearLayoutManager(context));
                holder.orderInfo.setItemAnimator(new DefaultItemAnimator());
                holder.orderInfo.setAdapter(orderCenterOrderItemInfoAdapter);
                // The repeat action is wired only when orderItem is non-null, and it captures the
                // position of this bind.
                holder.repeat.setOnClickListener(new ViewClikListener(this.onViewClickListener, position, 1));
                // TextUtils.isEmpty treats both null and "" as empty. A non-empty
                // whetherEvaluation is shown as the label's own text rather than a fixed caption.
                if (!TextUtils.isEmpty(orderInfo.whetherEvaluation)) {
                    // 此订单未评价
                    holder.tvEvaluate.setText(orderInfo.whetherEvaluation);
                    holder.tvEvaluate.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    holder.tvEvaluate.setOnClickListener(new ViewClikListener(this.onViewClickListener, position, CLICK_EVALUATE));
                } else {
                    // 未显示未评价时隐藏去评价
                    holder.tvEvaluate.setVisibility(View.GONE);
                    // A listener set in an earlier bind may still be attached, but a GONE view
                    // receives no clicks.
                    holder.line.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onViewClick(int position, int viewtype) {
    }

    /**
     * Stores the position and view-type code at bind time and passes both to the given listener on
     * click.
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

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView supplierName, orderAmount, repeat, tvEvaluate;
        RecyclerView orderInfo;
        /**
         * This divider is shown and hidden together with tvEvaluate.
         */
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

}
