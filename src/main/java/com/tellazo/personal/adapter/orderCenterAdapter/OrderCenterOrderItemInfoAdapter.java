/*
 * Binds one row per order line inside an order card. Each list entry is a JSON string decoded into
 * an OrderItemInfo, and the row shows its image, shortened name, price, quantity and delivery
 * range, plus the consignee name kept on the application object. The status code vType, fixed at
 * construction, decides which of the pause, unsubscribe and calendar buttons appear. Click
 * handlers open the detail, pause, unsubscribe or calendar screens, carrying the item and the
 * parent OrderSelectedInfo. The unsubscribe path first shows a notice when setActivityInfo
 * supplied a discountCoupon activity.
 */
package com.tellazo.personal.adapter.orderCenterAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.tellazo.personal.adapter.BaseAdapter;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 该适配器为订单信息的适配器，
 */

public class OrderCenterOrderItemInfoAdapter extends BaseAdapter<OrderCenterOrderItemInfoAdapter.OrderSimpleInfoHolder>{
    Context context;
    /**
     * Gson instance that is replaced with a new one on every bind, just before the row's JSON is
     * decoded.
     */
    Gson cacheParser;
    /*订单号*/
    String orderId;
    /**
     * Application object, cast again on each bind, from which the consignee name stored by the
     * parent adapter is read.
     */
    private MyApplication ma;
    /**
     * Activities of the parent order, supplied through setActivityInfo; they are only read when an
     * unsubscribe button is tapped, through getSanlianInfo.
     */
    private List<ActivityInfo> activityInfos;
    /*所属订单信息*/
    OrderSelectedInfo orderSelectedInfo;

    public List<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }

    /**
     * Must be called before an unsubscribe button is tapped for the coupon notice dialog to
     * appear; a null list just means no dialog.
     */
    public void setActivityInfo(List<ActivityInfo> activityInfos) {
        this.activityInfos = activityInfos;
    }

    //标识配送中，已完成类型的订单，不能进行预暂停和退订
    //标识已取消和已退订类型的订单，不能进行预暂停、退订和订单日历
    int vType;
    DisplayMetrics dm;
    /*已取消*/
    public static final int VIEW_TYPE_CANCELED = 1;
    /*已创建*/
    public static final int VIEW_TYPE_CREATED = 2;
    /*已完成*/
    public static final int VIEW_TYPE_COMPLETED = 3;
    /*配送中*/
    public static final int VIEW_TYPE_PROCESSING = 4;
    /*已退订*/
    public static final int VIEW_TYPE_REJECTED = 5;
    /*已审批*/
    public static final int VIEW_TYPE_APPROVED = 6;

    /**
     * Constructor for status-aware rows: vType chooses the button set in onBindViewHolder, and
     * orderSelectedInfo supplies lastUpdateDate, orderStatus and the parent order extras used by
     * the click handlers.
     */
    public OrderCenterOrderItemInfoAdapter(Context context, List<Object> listDatas, OnViewClickListener onViewClickListener, int vType, OrderSelectedInfo orderSelectedInfo) {
        super(context, listDatas, onViewClickListener);
        this.vType = vType;
        this.context = context;
        this.orderSelectedInfo = orderSelectedInfo;
    }

    /**
     * Leaves vType at 0, which matches no status constant, so the default branch hides all three
     * action buttons; orderSelectedInfo stays null.
     */
    public OrderCenterOrderItemInfoAdapter(Context context, List<Object> listDatas) {
        super(context, listDatas);
        this.context = context;
    }

    /**
     * One layout serves every status; the differences between statuses come only from the button
     * visibility set while binding.
     */
    @Override
    public OrderSimpleInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_center_order_simple_info, parent, false);
        OrderSimpleInfoHolder simpleInfoHolder = new OrderSimpleInfoHolder(view);

        return simpleInfoHolder;
    }

    //用于显示不同的布局
    @Override
    public void onBindViewHolder(final OrderSimpleInfoHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Every branch sets all three buttons, visible or gone, because holders are recycled and a
        // row must not keep visibility from an earlier bind. Cancelled, unsubscribed and unknown
        // statuses show none; created, processing and completed show only the calendar; approved
        // shows pause, unsubscribe and calendar.
        switch (vType) {
            case VIEW_TYPE_CANCELED:
                holder.txtviewItemOrderCenterPause.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterReturn.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterCalendar.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_REJECTED:
                holder.txtviewItemOrderCenterPause.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterReturn.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterCalendar.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_CREATED:
                holder.txtviewItemOrderCenterPause.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterReturn.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterCalendar.setVisibility(View.VISIBLE);
                break;
            case VIEW_TYPE_PROCESSING:
                holder.txtviewItemOrderCenterPause.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterReturn.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterCalendar.setVisibility(View.VISIBLE);
                break;
            case VIEW_TYPE_COMPLETED:
                holder.txtviewItemOrderCenterPause.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterReturn.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterCalendar.setVisibility(View.VISIBLE);
                break;
            case VIEW_TYPE_APPROVED:
                holder.txtviewItemOrderCenterPause.setVisibility(View.VISIBLE);
                holder.txtviewItemOrderCenterReturn.setVisibility(View.VISIBLE);
                holder.txtviewItemOrderCenterCalendar.setVisibility(View.VISIBLE);
                break;
            default:
                holder.txtviewItemOrderCenterPause.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterReturn.setVisibility(View.GONE);
                holder.txtviewItemOrderCenterCalendar.setVisibility(View.GONE);
                break;
        }

        cacheParser = new Gson();
        // Requires the application class to be MyApplication, otherwise this cast throws
        // ClassCastException.
        ma = (MyApplication) context.getApplicationContext();
        

            // Each list entry must be a String holding OrderItemInfo JSON, or the cast fails. The
            // decoded object is effectively final, so the click listeners below capture it, while
            // the orderId field only keeps the id of the most recently bound row.
            OrderItemInfo orderItemInfo = cacheParser.fromJson((String) listDatas.get(position), new TypeToken<OrderItemInfo>(){}.getType());
            //存储订单号
            orderId = orderItemInfo.orderId;
            /*根据图片的Url显示商品照片*/
            Glide.with(context).load(GlobalConstants.IMG_URL_BASE + orderItemInfo.imageUrl).asBitmap()
                    .placeholder(R.mipmap.product_default_x).error(R.mipmap.product_default_x)
                    .into(holder.imgviewItemOrderCenterProductImg);
            /*商品名称*/
            String productName = orderItemInfo.itemDescription;
            // Names longer than 14 characters are cut to their first 14 plus an ellipsis, so a
            // 20-character name shows 17 characters. A name of exactly 14 is left whole, and a
            // null name is passed to setText as is.
            if (productName != null && productName.length() > 14 ) {
                productName = productName.substring(0, 14) + "...";
            }
            holder.txtviewItemOrderCenterProductnName.setText(productName);
            /*商品价格*/
            holder.txtviewItemOrderCenterProductnPrice.setText("¥" + orderItemInfo.unitPrice);
            /*收货人信息*/
            holder.txtviewItemOrderCenterConsignee.setText("收 货 人  ：" + ma.getSendFor());
            /*商品数量*/
            holder.txtviewItemOrderCenterUnitQuntity.setText("x" + orderItemInfo.unitQuntity);
            /*配送时间*/
        try{
            // Both dates go through the pattern from DateFormatUtils; a ParseException jumps
            // straight to the catch and leaves the delivery-time text as it was.
            Date startDay = DateFormatUtils.getSimpleDateFormat().parse(orderItemInfo.startDate);
            Date endDay = DateFormatUtils.getSimpleDateFormat().parse(orderItemInfo.endDate);

            // When the start falls after the end the text reads none; equal start and end dates
            // still count as a range and are shown as start 至 end.
            if(startDay.after(endDay)){
                holder.txtviewItemOrderCenterSendTime.setText("配送时间：" + "无");
            }else{
                holder.txtviewItemOrderCenterSendTime.setText("配送时间：" + orderItemInfo.startDate +
                        "至"+ orderItemInfo.endDate);
            }
        }catch (ParseException e){
            // Only logged; the row still gets its click handlers below.
            LogUtils.e(Log.getStackTraceString(e));
        }
            

        /*点击子订单时跳转订单详情的监听器*/
        holder.orderCenterLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with only the order id, started from the adapter's
                // context.
                Intent toOrderDetail = new Intent(context, OrderDetailActivity.class);
                toOrderDetail.putExtra("orderId", orderItemInfo.orderId);
                context.startActivity(toOrderDetail);
            }
        });
        /**
         * 点击暂停 按钮
         */
            holder.txtviewItemOrderCenterPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's pause flag must equal "Y" to allow a pause; any other value shows
                    // the accompanying explanation text as a toast instead.
                    if (!orderItemInfo.isPauseEditable.equals("Y")) {
                        GeneralUtils.showToast(orderItemInfo.isPauseEditableTxt);
                    } else {
                        // The tap is tracked before navigation, so only taps that pass the check
                        // are counted.
                        ZhugeSDK.getInstance().track(MyApplication.app(),"点击暂停");
                        Intent toPause = new Intent(MyApplication.app(), PauseActivity.class);
                        // The activity is started from the application context, which Android only
                        // allows with FLAG_ACTIVITY_NEW_TASK.
                        toPause.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // lastUpdateDate comes from the parent order, so orderSelectedInfo must be
                        // non-null on this path.
                        toPause.putExtra("lastUpdateDate", orderSelectedInfo.lastUpdateDate);
                        toPause.putExtra("orderItemInfo", PG.convertParcelable(orderItemInfo));
                        MyApplication.app().startActivity(toPause);
                    }
                }
            });

            holder.txtviewItemOrderCenterReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike pause, the tap is tracked and the intent built before the editability
                    // check, so refused taps are counted too.
                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击退订");
                    final Intent unsubscribe = new Intent(MyApplication.app(), UnSubscribeActivity.class);
                    unsubscribe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    unsubscribe.putExtra("orderSelectedInfo", PG.convertParcelable(orderSelectedInfo));
                    unsubscribe.putExtra("orderItemInfo", PG.convertParcelable(orderItemInfo));
                    // Same "Y" rule as pause, using the cancel flag and its text.
                    if (!orderItemInfo.isCancelEditable.equals("Y")) {
                        GeneralUtils.showToast(orderItemInfo.isCancelEditableTxt);
                    } else {
                        // When the parent order has a discountCoupon activity, its notice is shown
                        // first: confirm continues to the unsubscribe screen and cancel only
                        // closes the dialog. Without such an activity the screen opens at once.
                        if (getSanlianInfo() != null) {
                            final DialogPopup dialogPopup = DialogPopup.newInstance(getSanlianInfo().ativityNotice, "继续退订", "取消退订");
                            // The dialog needs a FragmentManager, so this path requires the
                            // adapter's context to be a MainActivity.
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
                        } else {
                            context.startActivity(unsubscribe);
                        }
                    }
                }
            });

        /*根据VIEW_TYPE_APPROVED、VIEW_TYPE_CREATED、VIEW_TYPE_COMPLETED、VIEW_TYPE_PROCESSING状态，用户可以查看订单日历*/
            holder.txtviewItemOrderCenterCalendar.setOnClickListener(new View.OnClickListener() {
                // The try covers the whole handler because JSONObject.put declares JSONException.
                // Any exception, including one raised after the screen has opened, is logged and
                // shown as a generic error toast.
                @Override
                public void onClick(View v) {
                    try{
                    /*获取orderID*/
                String orderId = orderItemInfo.orderId;
                /*获取订单状态*/
                String orderStatus = orderSelectedInfo.orderStatus;
                /*生成请求的items*/
                Items item = new Items();
                /*将子订单序号存入items中*/
                item.itemId = orderItemInfo.itemSeqId;
                // The calendar request carries exactly one item, the tapped line's itemSeqId,
                // together with the parent order's id and status.
                List<Items> items = new ArrayList<>();
                items.add(item);
                /*根据查询到的Order和item生成orderCalendar的请求BEAN*/
                OrderCalendarReq orderCalendarReq = new OrderCalendarReq();
                orderCalendarReq.items = items;
                orderCalendarReq.orderId = orderId;
                orderCalendarReq.orderStatus = orderStatus;
                /*从OrderCenterOrderItemInfoAdapter到OrderCalendarActivity*/
                Intent intent = new Intent(context, OrderCalendarActivity.class);
                /*传递请求的Bean*/
                intent.putExtra("OrderCalendarReq", orderCalendarReq);
                /*传递OrderItemInfo*/
                intent.putExtra("OrderItemInfo", orderItemInfo);
                intent.putExtra("orderSelectedInfo", orderSelectedInfo);
                context.startActivity(intent);
                /*订单日历需要统计来源*/
                JSONObject object = new JSONObject();
                // The analytics event records the parent order's status, converted to its Chinese
                // label, as the source. It is sent after startActivity, so a failure here does not
                // stop the calendar from opening.
                object.put("来源", AppLocalUtils.getStatusChinese(orderSelectedInfo.orderStatus));
                ZhugeSDK.getInstance().track(MyApplication.app(), "查看订单日历", object);
                }catch (Exception e){
                    LogUtils.e(e);
                    GeneralUtils.showToast("抱歉，系统发生异常，请稍后再试！");
                }
                }
            });
        }


    /**
     * Returns the first activity whose type is discountCoupon, or null when the list is null or
     * holds none; any later matches are ignored.
     */
    private ActivityInfo getSanlianInfo() {
        if(activityInfos != null){
            for (ActivityInfo info : activityInfos) {
                if ("discountCoupon".equals(info.activityType)) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One row per JSON string handed in by the parent adapter.
        return listDatas.size();
    }

    /**
     * Forwards a click to OnViewClickListener with the position and view type fixed at
     * construction.
     */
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
     * Holds the row's views, looked up once when the holder is created so that binding only has to
     * set their content.
     */
    class OrderSimpleInfoHolder extends RecyclerView.ViewHolder {
        /*照片*/
        ImageView imgviewItemOrderCenterProductImg;
        /*产品名称*/
        TextView txtviewItemOrderCenterProductnName;
        /*产品价格*/
        TextView txtviewItemOrderCenterProductnPrice;
        /*收货人*/
        TextView txtviewItemOrderCenterConsignee;
        /*数量*/
        TextView txtviewItemOrderCenterUnitQuntity;
        /*配送时间*/
        TextView txtviewItemOrderCenterSendTime;
        /*暂停*/
        TextView txtviewItemOrderCenterPause;
        /*退订*/
        TextView txtviewItemOrderCenterReturn;
        /*订单日历*/
        TextView txtviewItemOrderCenterCalendar;

        /**
         * Whole-row container whose click opens the order detail screen.
         */
        LinearLayout orderCenterLl;

        //初始化控件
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

}
