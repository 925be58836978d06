/*
 * Binds the line items of one order into order-center list rows: product image, shortened name,
 * price, quantity, consignee and delivery period, plus pause, unsubscribe and calendar buttons.
 * Button visibility depends on the order status given to the constructor and on whether the item
 * is a vendor product. All rows share one OrderSelectedInfo (order id, consignee, activities,
 * lastUpdateDate), while each OrderItemInfo supplies per-item data and its pause/cancel flags.
 * Taps start OrderDetailActivity, PauseActivity, UnSubscribeActivity or OrderCalendarActivity with
 * these objects as extras. Unsubscribe may first ask for confirmation with the order's
 * discountCoupon or lotto notice.
 */
package com.tellazo.personal.adapter.orderCenterAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.pg.PG;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.OrderCalendarActivity;
import com.tellazo.personal.activity.OrderDetailActivity;
import com.tellazo.personal.activity.PauseActivity;
import com.tellazo.personal.activity.UnSubscribeActivity;
import com.tellazo.personal.model.HttpReqBody.Items;
import com.tellazo.personal.model.HttpReqBody.OrderCalendarReq;
import com.tellazo.personal.model.entity.ActivityInfo;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DateFormatUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderCenterOrderItemInfoAdapterV2 extends RecyclerView.Adapter<OrderCenterOrderItemInfoAdapterV2.OrderSimpleInfoHolder> {

    private Context context;
    private ArrayList<OrderItemInfo> orderItem;
    /**
     * Status of the whole order, shared by every row; onBindViewHolder switches on it, so it must
     * not be null, since a String switch dereferences its value.
     */
    private String orderStatus;
    public LayoutInflater mInflater;
    /**
     * The order that owns every item in orderItem; rows read its orderId, consignee address,
     * activity list and lastUpdateDate from here rather than from the item.
     */
    private OrderSelectedInfo orderSelectedInfo;

    public OrderCenterOrderItemInfoAdapterV2(Context context, ArrayList<OrderItemInfo> orderItem, String orderStatus, OrderSelectedInfo orderSelectedInfo) {
        this.context = context;
        this.orderItem = orderItem;
        this.orderStatus = orderStatus;
        mInflater = LayoutInflater.from(context);
        this.orderSelectedInfo = orderSelectedInfo;
    }

    //加载布局
    @Override
    public OrderSimpleInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_center_order_simple_info, parent, false);
        return new OrderSimpleInfoHolder(view);
    }

    //绑定数据
    @Override
    public void onBindViewHolder(OrderSimpleInfoHolder holder, final int position) {

        // Buttons are first set from the order-wide status: completed, created and processing
        // orders show only the calendar, approved orders show pause, unsubscribe and calendar, and
        // any other status shows none. Every branch sets all three, so a recycled holder never
        // keeps the previous row's buttons.
        switch (orderStatus) {
            case "ORDER_COMPLETED":
            case "ORDER_CREATED":
            case "ORDER_PROCESSING":
                holder.txtviewItemOrderCenterPause.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterReturn.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterCalendar.setVisibility(View.VISIBLE);
                break;
            case "ORDER_APPROVED":
                holder.txtviewItemOrderCenterPause.setVisibility(View.VISIBLE);
                holder.txtviewItemOrderCenterReturn.setVisibility(View.VISIBLE);
                holder.txtviewItemOrderCenterCalendar.setVisibility(View.VISIBLE);
                break;
            default:
                //所有以上条件均不满足说明没有按钮
                holder.txtviewItemOrderCenterPause.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterReturn.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterCalendar.setVisibility(View.GONE);
        }
        final OrderItemInfo orderItemInfo = orderItem.get(position);
        //如果是第三方商品，则不显示日历，收件人，配送时间等信息
        if ("Y".equals(orderItemInfo.isVendorProduct)) {
            holder.txtviewItemOrderCenterCalendar.setVisibility(View.GONE);
            holder.txtviewItemOrderCenterConsignee.setVisibility(View.GONE);
            holder.txtviewItemOrderCenterSendTime.setVisibility(View.GONE);
        } else {
            holder.txtviewItemOrderCenterConsignee.setVisibility(View.VISIBLE);
            holder.txtviewItemOrderCenterSendTime.setVisibility(View.VISIBLE);
        }

        // Loads the image from GlobalConstants.IMG_URL_BASE plus the item's relative imageUrl,
        // showing the default product picture while loading and when loading fails.
        Glide.with(context)
                .load(GlobalConstants.IMG_URL_BASE + orderItemInfo.imageUrl)
                .asBitmap()
                .placeholder(R.mipmap.product_default_x)
                .error(R.mipmap.product_default_x)
                .into(holder.imgviewItemOrderCenterProductImg);

        String productName = orderItemInfo.itemDescription;
        // Names longer than 14 characters keep their first 14 and get an ellipsis, e.g. a
        // 20-character name becomes 14 characters plus "...", 17 in all; names of 14 or fewer, or
        // null, are passed to setText unchanged.
        if (null != productName && productName.length() > 14) {
            productName = productName.substring(0, 14);
            productName += "...";
        }
        holder.txtviewItemOrderCenterProductnName.setText(productName);
        holder.txtviewItemOrderCenterProductnPrice.setText("¥" + orderItemInfo.unitPrice);
        holder.txtviewItemOrderCenterConsignee.setText("收 货 人  ：" + orderSelectedInfo.address.toName);
        holder.txtviewItemOrderCenterUnitQuntity.setText("x" + orderItemInfo.unitQuntity);

        // Both dates are parsed only to compare them; the displayed text reuses the raw strings. A
        // start later than the end shows the delivery time as none. If either string fails to
        // parse, the error is logged and the send-time text is not set in this bind, so a recycled
        // holder keeps the previous row's text.
        try {
            Date startDay = DateFormatUtils.getSimpleDateFormat().parse(orderItemInfo.startDate);
            Date endDay = DateFormatUtils.getSimpleDateFormat().parse(orderItemInfo.endDate);
            if (startDay.after(endDay)) {
                holder.txtviewItemOrderCenterSendTime.setText("配送时间：无");
            } else {
                holder.txtviewItemOrderCenterSendTime.setText("配送时间：" + orderItemInfo.startDate + "至" + orderItemInfo.endDate);
            }
        } catch (ParseException e) {
            LogUtils.e(e);
        }


        // The whole row opens the detail of the parent order, so every row of this adapter leads
        // to the same orderId.
        holder.orderCenterLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent toOrderDetail = new Intent(context, OrderDetailActivity.class);
                toOrderDetail.putExtra("orderId", orderSelectedInfo.orderId);
                context.startActivity(toOrderDetail);
            }
        });


        //暂停
        holder.txtviewItemOrderCenterPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause opens only when the item's isPauseEditable is exactly "Y"; any other value
                // shows the item's isPauseEditableTxt as a toast instead.
                if (orderItemInfo.isPauseEditable.equals("Y")) {
                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击暂停");
                    Intent toPause = new Intent(MyApplication.app(), PauseActivity.class);
                    // The activity is started from the application context rather than an
                    // Activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK set.
                    toPause.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    toPause.putExtra("lastUpdateDate", orderSelectedInfo.lastUpdateDate);
                    // PG.convertParcelable wraps the item so it can be put into the intent as a
                    // Parcelable extra.
                    toPause.putExtra("orderItemInfo", PG.convertParcelable(orderItemInfo));
                    MyApplication.app().startActivity(toPause);
                } else {
                    GeneralUtils.showToast(orderItemInfo.isPauseEditableTxt);
                }
            }
        });
        //退订
        holder.txtviewItemOrderCenterReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(MyApplication.app(), "点击退订");
                // The intent is built and the click is tracked before the cancel permission check,
                // so a refused unsubscribe is still counted as a tap.
                final Intent unsubscribe = new Intent(MyApplication.app(), UnSubscribeActivity.class);
                unsubscribe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                unsubscribe.putExtra("orderSelectedInfo", PG.convertParcelable(orderSelectedInfo));
                unsubscribe.putExtra("orderItemInfo", PG.convertParcelable(orderItemInfo));

                if (!orderItemInfo.isCancelEditable.equals("Y")) {
                    GeneralUtils.showToast(orderItemInfo.isCancelEditableTxt);
                    return;
                }

                // If the order has a discountCoupon or lotto activity with a non-empty notice, the
                // user must confirm in a dialog showing that notice: "继续退订" starts
                // UnSubscribeActivity and "取消退订" dismisses the dialog. Without such an activity
                // the screen opens at once.
                if (getSanlianInfo(orderSelectedInfo.activityInfos) != null && !TextUtils.isEmpty(getSanlianInfo(orderSelectedInfo.activityInfos).ativityNotice)) {
                    // 弹出提示
                    final DialogPopup dialogPopup = DialogPopup.newInstance(getSanlianInfo(orderSelectedInfo.activityInfos).ativityNotice, "继续退订", "取消退订");
                    // The dialog is attached through MainActivity's fragment manager, so the
                    // adapter's context must be a MainActivity whenever the unsubscribe button can
                    // appear.
                    dialogPopup.show(((MainActivity) context).getSupportFragmentManager(), "");
                    dialogPopup.setDialogListener(new DialogPopup.DialogListener() {
                        @Override
                        public void onConfirmClick() {
                            context.startActivity(unsubscribe);
                        }

                        @Override
                        public void onCancelClick() {
                            dialogPopup.dismiss();
                        }
                    });

                } else { // 否则直接下一步
                    context.startActivity(unsubscribe);
                }
            }
        });

        //查看日历
        holder.txtviewItemOrderCenterCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String orderId = orderItemInfo.orderId;
                    // This local orderStatus comes from the selected order and shadows the
                    // adapter's field of the same name.
                    String orderStatus = orderSelectedInfo.orderStatus;

                    // The calendar request carries a single item, identified by the item's
                    // itemSeqId, together with the order id and the order status.
                    Items item = new Items();
                    item.itemId = orderItemInfo.itemSeqId;
                    List<Items> items = new ArrayList<Items>();
                    items.add(item);
                    OrderCalendarReq calendarReq = new OrderCalendarReq();
                    calendarReq.items = items;
                    calendarReq.orderId = orderId;
                    calendarReq.orderStatus = orderStatus;

                    Intent intent = new Intent(context, OrderCalendarActivity.class);
                    intent.putExtra("OrderCalendarReq", calendarReq);
                    intent.putExtra("OrderItemInfo", orderItemInfo);
                    intent.putExtra("orderSelectedInfo", orderSelectedInfo);
                    context.startActivity(intent);

                    // Tracks the calendar view with its source set to the label
                    // AppLocalUtils.getStatusChinese returns for the order status.
                    JSONObject object = new JSONObject();
                    object.put("来源", AppLocalUtils.getStatusChinese(orderSelectedInfo.orderStatus));
                    ZhugeSDK.getInstance().track(MyApplication.app(), "查看订单日历", object);
                } catch (Exception e) {
                    // Any exception while building the request, starting the activity or tracking
                    // is logged and shown as a generic apology toast, so the tap does not crash
                    // the list.
                    LogUtils.e(e);
                    GeneralUtils.showToast("抱歉，系统发生异常，请稍后再试！");
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return orderItem == null ? 0 : orderItem.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only reads these fields
     * instead of calling findViewById on every bind.
     */
    public static class OrderSimpleInfoHolder extends RecyclerView.ViewHolder {
        ImageView imgviewItemOrderCenterProductImg;
        TextView txtviewItemOrderCenterProductnName;
        TextView txtviewItemOrderCenterProductnPrice;
        TextView txtviewItemOrderCenterConsignee;
        TextView txtviewItemOrderCenterUnitQuntity;
        TextView txtviewItemOrderCenterSendTime;
        TextView txtviewItemOrderCenterPause;
        TextView txtviewItemOrderCenterReturn;
        TextView txtviewItemOrderCenterCalendar;
        LinearLayout orderCenterLl;

        public OrderSimpleInfoHolder(View view) {
            super(view);
            imgviewItemOrderCenterProductImg = (ImageView) view.findViewById(R.id.imgview_item_order_center_product_img);
            txtviewItemOrderCenterProductnName = (TextView) view.findViewById(R.id.txtview_item_order_center_product_name);
            txtviewItemOrderCenterProductnPrice = (TextView) view.findViewById(R.id.txtview_item_order_center_product_price);
            txtviewItemOrderCenterConsignee = (TextView) view.findViewById(R.id.txtview_item_order_center_consignee);
            txtviewItemOrderCenterUnitQuntity = (TextView) view.findViewById(R.id.txtview_item_order_center_unit_quantity);
            txtviewItemOrderCenterSendTime = (TextView) view.findViewById(R.id.txtview_item_order_center_send_time);
            txtviewItemOrderCenterPause = (TextView) view.findViewById(R.id.txtview_item_order_center_pause);
            txtviewItemOrderCenterReturn = (TextView) view.findViewById(R.id.txtview_item_order_center_return);
            txtviewItemOrderCenterCalendar = (TextView) view.findViewById(R.id.txtview_item_order_calendar);
            orderCenterLl = (LinearLayout) view.findViewById(R.id.order_center_ll);
        }
    }

    /**
     * Returns the first activity whose activityType is "discountCoupon" or "lotto", or null when
     * the list is null or has no such entry; the unsubscribe click uses it to decide whether a
     * confirmation dialog is needed.
     */
    private ActivityInfo getSanlianInfo(List<ActivityInfo> activityInfos) {
        if (activityInfos != null) {
            for (ActivityInfo activityInfo : activityInfos) {
                if ("discountCoupon".equals(activityInfo.activityType)
                        || "lotto".equals(activityInfo.activityType)) {
                    return activityInfo;
                }
            }
        }
        return null;
    }
}
