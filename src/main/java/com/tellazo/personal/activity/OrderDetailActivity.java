/*
 * Loads one order by the "orderId" intent extra and renders its detail screen. initData binds
 * every view and requests the order through OrderCenterHttp. A reply with msgCode "000" is stored
 * in orderSelectedInfoObj, and fillData then shows or hides each section from that object's
 * fields. The click handlers set in initListener read orderSelectedInfoObj and orderCenterHttp, so
 * they rely on a load having run. Tapping the error view or receiving a RewardSuccess bus event
 * reruns initData, which fetches the order again. Cancel ends the screen on success; pay, renew,
 * reward, evaluate and share open other screens or popups built from the loaded order.
 */
package com.tellazo.personal.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderCenterHttp;
import com.tellazo.personal.api.ShareTicketApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.RewardSuccess;
import com.tellazo.personal.model.HttpReqBody.Encryption;
import com.tellazo.personal.model.HttpReqBody.EncryptionReq;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.model.entity.ActivityInfo;
import com.tellazo.personal.model.entity.LogisticsOrderInfo;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.popup.StartLuckyPopup;
import com.tellazo.personal.popup.WXSharePopup;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.utils.ShareUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity{
    /**
     * Application object, fetched in fillData and used there to store the address's needCase flag.
     */
    MyApplication ma;
    /**
     * Gson instance created in fillData. It serializes the whole order into orderSelectedInfoStr
     * and each order item into orderItemInfos.
     */
    Gson cacheParser;
    /**
     * Holds one JSON string per order item, not OrderItemInfo objects. The detail adapter is built
     * from these strings.
     */
    List<Object> orderItemInfos;
    /**
     * JSON snapshot of the loaded order, handed to the note history screen. It stays null until
     * fillData runs.
     */
    String orderSelectedInfoStr;
    // UI
    // 订单页面右侧list
    private RecyclerView orderInfo;
    // 右侧按钮（取消订单）
    private TextView operation1;
    // 右侧按钮（付款）
    private TextView operation2;
    // 总价
    private TextView orderGrandTotal;
    /**
     * Shows cartDiscountAmount as raw text with no currency sign. Its row is hidden when the value
     * is empty or "0".
     */
    private TextView cartDiscountAmount;
    /**
     * Shows pointsPromoAmount as raw text with no currency sign. Its row is hidden on empty or
     * "0".
     */
    private TextView pointsPromoAmount;
    // 实付
    private TextView orderAmount;
    // 积分
    private TextView getPoints;
    // 供应商
    private TextView supplierName;

    // [订单备注] 模块中的信息
    private TextView orderOperation;
    /**
     * Date of the first note entry, filled alongside orderOperation.
     */
    private TextView orderOperationDate;

    // 送达时间（如果没有，得不显示[送达时间]条）
    private TextView tvSendTime;
    // 订单编号
    private TextView tvOrderId;
    // 收件人姓名
    private TextView toName;
    // 收件人手机号
    private TextView mobile;
    // 收件人地址
    private TextView address;
    // 右侧按钮部分是否显示 默认显示 在特定流程下 隐藏按钮部分
    private LinearLayout llOperation;
    // 继续追评功能 追评 付款后i评价
    private TextView tvEvaluate;
    // 再来一单
    private TextView tvRenew;
    // 订单状态
    private TextView tvStatus;
    // 钱包卡已支付
    private TextView tvCardPaid;
    // 送货时间
    private LinearLayout llSendTime;
    // 营养师抵用
    private LinearLayout llDietitianId;
    /**
     * Shows dietitianId as-is. Its row llDietitianId is hidden when the id is empty.
     */
    private TextView tvDietitianId;
    // 开始抽奖
    private ImageView mBtnStartLucky;
    // 物流模块
    private LinearLayout llExpress;
    /**
     * Outer list with one row per logistics order. Each row holds its own express list and product
     * strip.
     */
    private RecyclerView rclExpress;
    // 打赏信息
    private LinearLayout llOrderDetailReward;
    /**
     * Tap target that opens the reward history for this order.
     */
    private TextView tvOrderDetailRewardMore;
    /**
     * Reward card, shown together with llOrderDetailReward only when orderTipNew is non-null.
     */
    private RelativeLayout rlOrderDetailReward;
    /**
     * Avatar loaded from getMilkmanImages through getFullImgUrl.
     */
    private ImageView imgOrderDetailRewardAvatar;
    /**
     * Receives getMilkmanName from orderTipNew.
     */
    private TextView tvOrderDetailRewardName;
    /**
     * Receives getExceptionalDate from orderTipNew.
     */
    private TextView tvOrderDetailRewardDate;
    /**
     * Visible only when getEncourageIcon is non-null; the amount text is used otherwise.
     */
    private ImageView imgOrderDetailRewardGift;
    /**
     * Filled with "¥" plus getExceptionalMoney when there is no gift icon.
     */
    private TextView tvOrderDetailRewardAmount;
    // 提货码
    private LinearLayout llPickInfo;
    /**
     * Pickup address from orderRetrieving. The llPickInfo block is hidden when orderRetrieving is
     * null.
     */
    private TextView tvPickAddress;
    /**
     * Pickup code from orderRetrieving.
     */
    private TextView tvPickCode;

    // 公司员工抵用
    private TextView mTvOrderDetailEmpDiscountAmount;
    // 红包分享
    private TextView tvShareTicket;
    /**
     * Wallet-paid amount with a "¥" prefix. The row fl_wallet_paid is hidden on empty or "0".
     */
    private TextView mTvWalletPayAmount;

    // 小A推荐优惠金额
    private TextView tvOrderDetailSpmDiscount;
    /**
     * Container for the spm discount. It is visible only when spmPriceDiscountAmt is neither empty
     * nor "0".
     */
    private FrameLayout flOrderDetailSpmDiscount;

    // 属于一次获得的数据
    OrderSelectedInfo orderSelectedInfoObj;
    /**
     * Vertical list of orderCourierItem entries, each with an image, description, unit price and
     * quantity.
     */
    private RecyclerView rvOrderDetailVendorInfo;

    // 订单页面右侧list适配器
    com.tellazo.personal.adapter.orderCenterAdapter.orderDetailAdapter.OrderCenterOrderDetailInfoAdapter orderCenterOrderDetailInfoAdapter;
    /**
     * Read from the intent in initData. It is reused for the fetch, the analytics payload, the
     * lottery popup, the evaluate and reward-history screens, and the share request.
     */
    private String orderId;
    /**
     * Entry point to RewardActivity. It is shown only when isMilkmanReward is "Y".
     */
    private TextView mTvOrderRewardMilkman;

    /**
     * Only sets the layout; view lookup happens in initData.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_detail);
    }

    /**
     * Binds views and starts the order fetch. Every retry and every reward event calls it again,
     * which repeats the lookups, creates a new service and sends a fresh request.
     */
    @Override
    protected void initData() {
        // Null when the extra is absent. The value is passed to the request unchanged.
        orderId = getIntent().getStringExtra("orderId");
        mTvOrderRewardMilkman = (TextView) findViewById(R.id.tv_order_reward_milkman);
        mTvOrderDetailEmpDiscountAmount = (TextView) findViewById(R.id.tv_order_detail_emp_discount_amount);
        // llNote is declared near the end of the class, next to orderCenterHttp.
        llNote = (LinearLayout) findViewById(R.id.ll_order_detail_note);

        orderOperation = (TextView) findViewById(R.id.tv_order_detail_order_operation);
        orderOperationDate = (TextView) findViewById(R.id.tv_order_detail_order_operation_date);

        tvSendTime = (TextView) findViewById(R.id.tv_order_detail_send_time);

        tvOrderId = (TextView) findViewById(R.id.tv_order_detail_order_id);
        toName = (TextView) findViewById(R.id.tv_order_detail_to_name);
        mobile = (TextView) findViewById(R.id.tv_order_detail_mobile);
        address = (TextView) findViewById(R.id.tv_order_detail_address);

        supplierName = (TextView) findViewById(R.id.tv_order_detail_supplier_name);
        orderInfo = (RecyclerView) findViewById(R.id.rv_order_detail_order_info);
        orderGrandTotal = (TextView) findViewById(R.id.tv_order_detail_order_grand_total);
        pointsPromoAmount = (TextView) findViewById(R.id.tv_order_detail_points_promo_amount);
        cartDiscountAmount = (TextView) findViewById(R.id.tv_order_detail_cart_discount_amount);
        orderAmount = (TextView) findViewById(R.id.tv_order_detail_order_amount);
        getPoints = (TextView) findViewById(R.id.tv_order_detail_get_points);
        tvShareTicket = (TextView) findViewById(R.id.tv_order_detail_share_ticket);

        operation1 = (TextView) findViewById(R.id.tv_order_detail_operation1);
        operation2 = (TextView) findViewById(R.id.tv_order_detail_operation2);
        llOperation = (LinearLayout) findViewById(R.id.ll_order_detail_operation);
        tvEvaluate = (TextView) findViewById(R.id.tv_order_detail_evaluate);
        tvRenew = (TextView) findViewById(R.id.tv_order_detail_renew);
        tvStatus = (TextView) findViewById(R.id.tv_order_detail_order_status);
        tvCardPaid = (TextView) findViewById(R.id.tv_order_detail_card_pay_amount);
        llSendTime = (LinearLayout) findViewById(R.id.ll_order_detail_send_time);
        llDietitianId = (LinearLayout) findViewById(R.id.ll_order_detail_dietitianId);
        tvDietitianId = (TextView) findViewById(R.id.tv_order_detail_dietitianId);
        mBtnStartLucky = (ImageView) findViewById(R.id.btn_start_lucky);

        rclExpress = (RecyclerView) findViewById(R.id.rcl_express);
        // The layout manager is set once here; the adapter is attached in fillData only when
        // logisticsOrderInfo exists.
        rclExpress.setLayoutManager(new LinearLayoutManager(this));

        // 打赏
        llOrderDetailReward = (LinearLayout) findViewById(R.id.ll_order_detail_reward);
        // 打赏 历史消息
        tvOrderDetailRewardMore = (TextView) findViewById(R.id.tv_order_detail_reward_more);
        // 打赏 布局
        rlOrderDetailReward = (RelativeLayout) findViewById(R.id.rl_order_detail_reward);
        // 打赏 头像
        imgOrderDetailRewardAvatar = (ImageView) findViewById(R.id.img_order_detail_reward_avatar);
        // 打赏 配送员
        tvOrderDetailRewardName = (TextView) findViewById(R.id.tv_order_detail_reward_name);
        // 打赏 日期
        tvOrderDetailRewardDate = (TextView) findViewById(R.id.tv_order_detail_reward_date);
        // 打赏 礼物
        imgOrderDetailRewardGift = (ImageView) findViewById(R.id.img_order_detail_reward_gift);
        // 打赏 金额
        tvOrderDetailRewardAmount = (TextView) findViewById(R.id.tv_order_detail_reward_amount);

        //提货码
        llPickInfo = (LinearLayout) findViewById(R.id.ll_pick_info);
        tvPickAddress = (TextView) findViewById(R.id.tv_pick_address);
        tvPickCode = (TextView) findViewById(R.id.tv_pick_code);

        mTvWalletPayAmount = (TextView) findViewById(R.id.tv_order_detail_wallet_pay_amount);
        //小A抵用的折扣
        tvOrderDetailSpmDiscount = (TextView) findViewById(R.id.tv_order_detail_spm_discount);
        flOrderDetailSpmDiscount = (FrameLayout) findViewById(R.id.fl_order_detail_spm_discount);

        //是否有第三方展示
        llExpress = (LinearLayout) findViewById(R.id.ll_express);
        rvOrderDetailVendorInfo = (RecyclerView) findViewById(R.id.rv_order_detail_vendor_info);
        rvOrderDetailVendorInfo.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));


        // Stored in a field because orderCancel reuses this service. Cancelling therefore needs
        // initData to have run first.
        orderCenterHttp = GlobalRetrofit.getRetrofitDev().create(OrderCenterHttp.class);
        // Sends the global PID, UID, TID and PIN with the order id. The request runs on the io
        // scheduler, and the subscriber's callbacks run on the main thread because the last
        // observeOn decides where they are delivered.
        orderCenterHttp.getProductDetailById(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<OrderSelectedInfo>>() {
                    @Override
                    public void onStart() {
                        // Shows the loading overlay before the request goes out.
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        // Hides the loading overlay once the stream completes.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the overlay on failure too, then logs the error and passes it to
                        // showError.
                        dismissLoading();
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<OrderSelectedInfo> orderSelectedInfo) {
                        // "000" is the only success code. Any other code shows a dialog whose text
                        // is msgText, a newline and the code in parentheses (for example msgText
                        // "busy" with code "101" gives "busy\n(101)"), then reveals the error view
                        // so a tap can retry.
                        switch (orderSelectedInfo.msgCode) {
                            case "000":
                                // The fresh instance is replaced on the next line by the server
                                // result. If that result is null, fillData shows a toast and
                                // finishes the activity.
                                orderSelectedInfoObj = new OrderSelectedInfo();
                                //获取数据
                                orderSelectedInfoObj = orderSelectedInfo.result;
                                //填充
                                fillData();
                                break;
                            default:
                                ShowInfoDialog.newInstance(orderSelectedInfo.msgText + "\n(" + orderSelectedInfo.msgCode + ")", "确定")
                                        .show(getSupportFragmentManager(), "");
                                showError();
                                break;
                        }
                    }
                });
    }

    /**
     * 填充订单信息
     */
    private void fillData() {
        // A success reply without a result body counts as a failure: a toast is shown and the
        // screen closes.
        if (orderSelectedInfoObj == null) {
            GeneralUtils.showToast("抱歉，系统出现异常，请稍后再试");
            // 回到上一个页面
            finish();
        } else {// 成功
            // 统计用  订单状态为配送中时数据统计
            try {
                // Only orders in ORDER_APPROVED send an analytics event, with the order id passed
                // through AppLocalUtils.encyptPwd. Any exception here, including one from a null
                // status, is logged and rendering continues.
                if (orderSelectedInfoObj.orderStatus.equals("ORDER_APPROVED")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("订单号", AppLocalUtils.encyptPwd(orderId));
                    jsonObject.put("订单状态", "正在配送");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "查看配送中的订单", jsonObject);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }

            // Takes the order snapshot before any view is touched, so the note screen gets the
            // complete server object.
            cacheParser = new Gson();
            orderSelectedInfoStr = cacheParser.toJson(orderSelectedInfoObj);
            ma = (MyApplication) getApplication();


            // Only the exact string "Y" shows the renew button; null or any other value hides it.
            if ("Y".equals(orderSelectedInfoObj.isRenew)) {//可以显示 再来一单
                tvRenew.setVisibility(View.VISIBLE);
            } else {
                tvRenew.setVisibility(View.GONE);
            }

            //送奶工打赏 isMilkmanReward为Y时显示
            if ("Y".equals(orderSelectedInfoObj.isMilkmanReward)) {
                mTvOrderRewardMilkman.setVisibility(View.VISIBLE);
            } else {
                mTvOrderRewardMilkman.setVisibility(View.GONE);
            }

            // 显示第一条备注信息
            try {
                // Shows only the first note. An empty list throws IndexOutOfBoundsException, which
                // is swallowed, leaving the layout's default text.
                orderOperation.setText(orderSelectedInfoObj.noteInfos.get(0).operDesc);
                orderOperationDate.setText(orderSelectedInfoObj.noteInfos.get(0).operDate);
            } catch (IndexOutOfBoundsException e) {
            }

            // 订单编码
            tvOrderId.setText(orderSelectedInfoObj.orderId);
            // 收货人名字
            toName.setText(orderSelectedInfoObj.address.toName);
            // 收货人手机号
            mobile.setText(orderSelectedInfoObj.address.mobile);
            //牛卡已付
            tvCardPaid.setText("¥" + orderSelectedInfoObj.milkPaidAmount);

            // Hidden only for the exact string "0" or an empty value. A value such as "0.00" does
            // not match, so the row stays visible.
            if ("0".equals(orderSelectedInfoObj.milkPaidAmount) || TextUtils.isEmpty(orderSelectedInfoObj.milkPaidAmount)) {
                findViewById(R.id.fl_card_paid).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fl_card_paid).setVisibility(View.VISIBLE);
            }

            // Builds the image URL as IMG_URL_BASE plus the item's imageUrl. product_default_x is
            // shown while loading and on failure.
            rvOrderDetailVendorInfo.setAdapter(new CommonAdapter<OrderItemInfo>(OrderDetailActivity.this, R.layout.item_vendor_info, orderSelectedInfoObj.orderCourierItem) {
                @Override
                protected void convert(ViewHolder holder, OrderItemInfo orderItemInfo, int position) {
                    ImageView imageView = holder.getView(R.id.img_view);
                    Glide.with(OrderDetailActivity.this).load(GlobalConstants.IMG_URL_BASE + orderItemInfo.imageUrl)
                            .asBitmap()
                            .placeholder(R.mipmap.product_default_x)
                            .error(R.mipmap.product_default_x)
                            .into(imageView);
                    holder.setText(R.id.tv_name, orderItemInfo.itemDescription);
                    holder.setText(R.id.tv_price, "单价：¥" + orderItemInfo.unitPrice);
                    holder.setText(R.id.tv_count, "x" + orderItemInfo.unitQuntity);
                }
            });

            // The courier section header is hidden when the list is null or empty, even though the
            // adapter above is already set.
            if (orderSelectedInfoObj.orderCourierItem == null || orderSelectedInfoObj.orderCourierItem.size() == 0) {
                findViewById(R.id.tv_order_detail_vendor_info).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_order_detail_vendor_info).setVisibility(View.VISIBLE);
            }

            // With no regular items, the supplier name, install row and send-time row are hidden.
            // The send-time check further down can make llSendTime visible again, and the same
            // item check near the end hides it once more.
            if (orderSelectedInfoObj.orderItem == null || orderSelectedInfoObj.orderItem.size() == 0) {
                findViewById(R.id.tv_order_detail_supplier_name).setVisibility(View.GONE);
                findViewById(R.id.ll_is_install).setVisibility(View.GONE);
                llSendTime.setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_order_detail_supplier_name).setVisibility(View.VISIBLE);
            }

            //员工抵用
            if (TextUtils.isEmpty(orderSelectedInfoObj.groupEmpDiscountAmt) || "0".equals(orderSelectedInfoObj.groupEmpDiscountAmt)) {
                findViewById(R.id.fl_emp).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fl_emp).setVisibility(View.VISIBLE);
                mTvOrderDetailEmpDiscountAmount.setText(orderSelectedInfoObj.groupEmpDiscountAmt);
            }
            // The raw value is written whether or not the row is visible.
            mTvOrderDetailEmpDiscountAmount.setText(orderSelectedInfoObj.groupEmpDiscountAmt);
            // 送货时间
            if (TextUtils.isEmpty(orderSelectedInfoObj.sendTime)) {// 如果送货时间为空，则不显示
                llSendTime.setVisibility(View.GONE);
            } else {
                llSendTime.setVisibility(View.VISIBLE);
                tvSendTime.setText(orderSelectedInfoObj.sendTime);
            }

            // An empty dietitian id hides its row.
            if (TextUtils.isEmpty(orderSelectedInfoObj.dietitianId)) {
                llDietitianId.setVisibility(View.GONE);
            } else {
                llDietitianId.setVisibility(View.VISIBLE);

                tvDietitianId.setText(orderSelectedInfoObj.dietitianId);
            }

            // 送货地址
            if (orderSelectedInfoObj.address != null) {
                String city = (orderSelectedInfoObj.address.city == null ? "" : orderSelectedInfoObj.address.city);
                String street = (orderSelectedInfoObj.address.street == null ? "" : orderSelectedInfoObj.address.street);
                String county = (orderSelectedInfoObj.address.county == null ? "" : orderSelectedInfoObj.address.county);
                String address1 = (orderSelectedInfoObj.address.address == null ? "" : orderSelectedInfoObj.address.address);

                address.setText(city + county + street + address1);
            }

            //小A抵用的折扣
            if (TextUtils.isEmpty(orderSelectedInfoObj.spmPriceDiscountAmt) || "0".equals(orderSelectedInfoObj.spmPriceDiscountAmt)) {
                flOrderDetailSpmDiscount.setVisibility(View.GONE);
            } else {
                flOrderDetailSpmDiscount.setVisibility(View.VISIBLE);
                tvOrderDetailSpmDiscount.setText("¥" + orderSelectedInfoObj.spmPriceDiscountAmt);
            }


            // 继续评价
            if (!TextUtils.isEmpty(orderSelectedInfoObj.whetherEvaluation)) {
                tvEvaluate.setVisibility(View.VISIBLE);
                tvEvaluate.setText(orderSelectedInfoObj.whetherEvaluation);
                tvEvaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag "NotEvaluation" blocks evaluating and shows
                        // whetherEvaluationText, or a default limit message when that text is
                        // empty.
                        if ("NotEvaluation".equals(orderSelectedInfoObj.whetherEvaluationTag)) {
                            GeneralUtils.showToast(TextUtils.isEmpty(orderSelectedInfoObj.whetherEvaluationText) ? "追评已达当前上限，暂无法操作！" : orderSelectedInfoObj.whetherEvaluationText);
                        } else {
                            Intent toEvaluate = new Intent(OrderDetailActivity.this, EvaluateActivity.class);
                            String orderCityCode = orderSelectedInfoObj.address.cityCode;
                            // isReAssess is true only for the tag "Y"; both null and other tags
                            // give false.
                            toEvaluate.putExtra("isReAssess", orderSelectedInfoObj.whetherEvaluationTag == null ? false : "Y".equals(orderSelectedInfoObj.whetherEvaluationTag));
                            toEvaluate.putExtra("orderId", orderId);
                            toEvaluate.putExtra("orderCityCode", orderCityCode);
                            startActivity(toEvaluate);
                        }
                    }
                });
            } else {
                tvEvaluate.setVisibility(View.GONE);
            }

            //活动弹窗
            if (orderSelectedInfoObj.activityInfos != null) {
                for (final ActivityInfo info : orderSelectedInfoObj.activityInfos) {

                    // A discountCoupon entry shows the lottery button with its orderThreeImg.
                    // Tapping it opens StartLuckyPopup with the order id and the entry's
                    // activityBanner.
                    if (info != null && "discountCoupon".equals(info.activityType)) {

                        mBtnStartLucky.setVisibility(View.VISIBLE);
                        Glide.with(this).load(AppLocalUtils.getFullImgUrl(info.orderThreeImg)).into(mBtnStartLucky);
                        mBtnStartLucky.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartLuckyPopup startLuckyPopup = StartLuckyPopup.newInstance(orderId, info.activityBanner);
                                startLuckyPopup.show(getSupportFragmentManager(), "");
                            }
                        });
                    }
                    //红包分享类型
                    if (info != null && "envelope".equals(info.activityType)) {
                        tvShareTicket.setVisibility(View.VISIBLE);
                    }
                    //运营活动类型
                    if (info != null && "lotto".equals(info.activityType)) {
                        mBtnStartLucky.setVisibility(View.VISIBLE);
                        Glide.with(this).load(AppLocalUtils.getFullImgUrl(info.orderThreeImg)).into(mBtnStartLucky);
                        mBtnStartLucky.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent webBrowserIntent = new Intent(OrderDetailActivity.this, WebBrowserContainerActivity.class);
                                webBrowserIntent.putExtra("actionUrl", info.activityUrl);
                                webBrowserIntent.putExtra("orderAmount", orderSelectedInfoObj.orderAmount);
                                webBrowserIntent.putExtra("orderId", orderSelectedInfoObj.orderId);
                                startActivity(webBrowserIntent);
                            }
                        });
                    }
                }
            }

            // 右边内容显示
            // 订单状态
            tvStatus.setText("订单状态(" + AppLocalUtils.getStatusChinese(orderSelectedInfoObj.orderStatus) + ")");
            // 供应商
            supplierName.setText(orderSelectedInfoObj.companyName + "/" + orderSelectedInfoObj.supplierName);
            // 总价(订单金额)
            orderGrandTotal.setText("¥" + orderSelectedInfoObj.orderGrandTotal);

            //积分抵扣隐藏
            pointsPromoAmount.setText(orderSelectedInfoObj.pointsPromoAmount);
            // The points deduction row is hidden on empty or "0".
            if (TextUtils.isEmpty(orderSelectedInfoObj.pointsPromoAmount) || "0".equals(orderSelectedInfoObj.pointsPromoAmount)) {
                findViewById(R.id.fl_points_promo_amount).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fl_points_promo_amount).setVisibility(View.VISIBLE);
            }

            //鲜活券隐藏
            ((TextView) findViewById(R.id.tv_order_detail_promo_amount)).setText(orderSelectedInfoObj.promoAmount);
            // The promo coupon row is hidden on empty or "0".
            if (TextUtils.isEmpty(orderSelectedInfoObj.promoAmount) || "0".equals(orderSelectedInfoObj.promoAmount)) {
                findViewById(R.id.fl_promo_amount).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fl_promo_amount).setVisibility(View.VISIBLE);
            }


            // 总价(折扣金额)
            cartDiscountAmount.setText(orderSelectedInfoObj.cartDiscountAmount);
            // The cart discount row is hidden on empty or "0".
            if (TextUtils.isEmpty(orderSelectedInfoObj.cartDiscountAmount) || "0".equals(orderSelectedInfoObj.cartDiscountAmount)) {
                findViewById(R.id.fl_cart_discount_amount).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fl_cart_discount_amount).setVisibility(View.VISIBLE);
            }


            // 实付
            orderAmount.setText("¥" + orderSelectedInfoObj.orderAmount);
            // 积分
            getPoints.setText(orderSelectedInfoObj.getPoints + "个");

            // Stores needCase on the application object so it outlives this screen.
            ma.setNeedCase(orderSelectedInfoObj.address.needCase);

            // Each order item is turned into a JSON string before it reaches the detail adapter.
            orderItemInfos = new ArrayList<>();
            for (OrderItemInfo orderItemInfo : orderSelectedInfoObj.orderItem) {
                String orderItemInfoStr = cacheParser.toJson(orderItemInfo);
                orderItemInfos.add(orderItemInfoStr);
            }
            orderCenterOrderDetailInfoAdapter = new com.tellazo.personal.adapter.orderCenterAdapter.orderDetailAdapter.OrderCenterOrderDetailInfoAdapter(OrderDetailActivity.this, orderItemInfos);

            // 订单页面右侧list动态适配
            orderInfo.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
            // Every load builds a new adapter, so a reload replaces the list instead of appending
            // to it.
            orderInfo.setAdapter(orderCenterOrderDetailInfoAdapter);
            // The reward section and card are shown together, and only when orderTipNew is
            // present.
            if (orderSelectedInfoObj.orderTipNew == null) {
                llOrderDetailReward.setVisibility(View.GONE);
                rlOrderDetailReward.setVisibility(View.GONE);
            } else {
                llOrderDetailReward.setVisibility(View.VISIBLE);
                rlOrderDetailReward.setVisibility(View.VISIBLE);
                tvOrderDetailRewardName.setText(orderSelectedInfoObj.orderTipNew.getMilkmanName());
                tvOrderDetailRewardDate.setText(orderSelectedInfoObj.orderTipNew.getExceptionalDate());
                tvOrderDetailRewardName.setText(orderSelectedInfoObj.orderTipNew.getMilkmanName());
                Glide.with(MyApplication.app()).load(AppLocalUtils.getFullImgUrl(orderSelectedInfoObj.orderTipNew.getMilkmanImages())).into(imgOrderDetailRewardAvatar);
                // 有礼物图标则显示礼物，否则显示金额
                if (orderSelectedInfoObj.orderTipNew.getEncourageIcon() != null) {
                    imgOrderDetailRewardGift.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.app()).load(AppLocalUtils.getFullImgUrl(orderSelectedInfoObj.orderTipNew.getEncourageIcon())).into(imgOrderDetailRewardGift);
                } else {
                    imgOrderDetailRewardGift.setVisibility(View.GONE);
                    tvOrderDetailRewardAmount.setText("¥" + orderSelectedInfoObj.orderTipNew.getExceptionalMoney());
                }
                //查打赏历史记录
                tvOrderDetailRewardMore.setOnClickListener(new com.tellazo.personal.utils.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityWithStringExtra(RewardHistoryByOrderActivity.class, orderId);
                    }
                });
            }

            // The pickup block is shown only when orderRetrieving exists.
            if (orderSelectedInfoObj.orderRetrieving == null) {
                llPickInfo.setVisibility(View.GONE);
            } else {
                llPickInfo.setVisibility(View.VISIBLE);
                tvPickAddress.setText(orderSelectedInfoObj.orderRetrieving.getPickupAddress());
                tvPickCode.setText(orderSelectedInfoObj.orderRetrieving.getPickupCode());
            }

            mTvWalletPayAmount.setText("¥" + orderSelectedInfoObj.walletPaidAmount);
            // Wallet row visibility follows the same exact "0" or empty rule as the card-paid row.
            if ("0".equals(orderSelectedInfoObj.walletPaidAmount) || TextUtils.isEmpty(orderSelectedInfoObj.walletPaidAmount)) {
                findViewById(R.id.fl_wallet_paid).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fl_wallet_paid).setVisibility(View.VISIBLE);

            }
            // With logistics data, each logistics order gets a row containing a vertical express
            // list and a horizontal product strip. Without logistics data, the whole express block
            // is hidden.
            if (orderSelectedInfoObj.logisticsOrderInfo != null) {
                llExpress.setVisibility(View.VISIBLE);
                rclExpress.setAdapter(new CommonAdapter<LogisticsOrderInfo.LogisticsOrders>(getApplicationContext(), R.layout.item_product_express, orderSelectedInfoObj.logisticsOrderInfo.getLogisticsOrders()) {
                    @Override
                    protected void convert(final ViewHolder holder, final LogisticsOrderInfo.LogisticsOrders logisticsOrderInfo, int position) {
                        RecyclerView rclExpress = holder.getView(R.id.rcl_express);
                        RecyclerView rclProduct = (RecyclerView) holder.getView(R.id.rcl_product);
                        ImageView imgDetail = (ImageView) holder.getView(R.id.img_detail);
                        // The detail icon appears only when checekLogisticsInfoFlag is "Y".
                        // Tapping it opens ExpressQueryActivity with this logistics order and the
                        // recipient's mobile number.
                        if ("Y".equals(orderSelectedInfoObj.checekLogisticsInfoFlag)) {
                            imgDetail.setVisibility(View.VISIBLE);
                            imgDetail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(OrderDetailActivity.this, ExpressQueryActivity.class);
                                    i.putExtra("commonExtraKey", logisticsOrderInfo);
                                    i.putExtra("phone", orderSelectedInfoObj.address.mobile);
                                    startActivity(i);
                                }
                            });
                        } else {
                            imgDetail.setVisibility(View.GONE);
                        }
                        // Each row binding creates new layout managers: a horizontal one for the
                        // product strip and a separate vertical one for the express list.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rclExpress.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        rclProduct.setLayoutManager(layoutManager);

                        // Lists each express company with its tracking number. The copy button
                        // puts that number on the clipboard.
                        rclExpress.setAdapter(new CommonAdapter<LogisticsOrderInfo.Express>(getApplicationContext(), R.layout.item_express, logisticsOrderInfo.getExpress()) {
                            @Override
                            protected void convert(ViewHolder holder, final LogisticsOrderInfo.Express express, int position) {
                                TextView tvName = holder.getView(R.id.tv_name);
                                TextView tvNo = holder.getView(R.id.tv_no);
                                View btnCopy = holder.getView(R.id.btn_copy);

                                tvName.setText(express.getExpressCompany());
                                tvNo.setText(express.getExpressOrderId());
                                btnCopy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Copies the tracking number as plain text labelled
                                        // "text", then confirms with a toast.
                                        ClipboardManager myClipboard = (ClipboardManager) MyApplication.app().getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData myClip = ClipData.newPlainText("text", express.getExpressOrderId());
                                        myClipboard.setPrimaryClip(myClip);
                                        showToast("复制成功！");
                                    }
                                });
                            }
                        });

                        rclProduct.setAdapter(new CommonAdapter<LogisticsOrderInfo.ItemList>(getApplicationContext(), R.layout.item_express_order_product, logisticsOrderInfo.getItemList()) {
                            @Override
                            protected void convert(ViewHolder holder, LogisticsOrderInfo.ItemList itemList, int position) {
                                // Product thumbnail with a placeholder, followed by the quantity
                                // prefixed by "x".
                                Glide.with(getApplicationContext()).load(AppLocalUtils.getFullImgUrl(itemList.getImageUrl())).placeholder(R.mipmap.product_default_x).into((ImageView) holder.getView(R.id.img_product));
                                TextView tvQuantity = holder.getView(R.id.tv_quantity);
                                tvQuantity.setText("x" + itemList.getQuantity());
                            }
                        });

                    }
                });
            } else {
                llExpress.setVisibility(View.GONE);
            }
            // 订单状态 如果是已创建 显示订单操作模块
            if (orderSelectedInfoObj.orderStatus.equals("ORDER_CREATED")) {
                llOperation.setVisibility(View.VISIBLE);
            } else {
                llOperation.setVisibility(View.GONE);
            }
            // Labels the install flag "是" for needCase "Y" and "否" otherwise. It then repeats the
            // no-items hiding, because the send-time check above may have made that row visible
            // again. Any exception is printed and ignored.
            try {
                TextView textViewInstall = (TextView) findViewById(R.id.tv_is_install);
                if ("Y".equals(orderSelectedInfoObj.address.needCase)) {
                    textViewInstall.setText("是");
                } else {
                    textViewInstall.setText("否");
                }
                if (orderSelectedInfoObj.orderItem == null || orderSelectedInfoObj.orderItem.size() < 1) {
                    supplierName.setVisibility(View.GONE);
                    findViewById(R.id.ll_is_install).setVisibility(View.GONE);
                    llSendTime.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handlers here read orderSelectedInfoObj when clicked. They assume an order has been loaded
     * before they are used.
     */
    @Override
    protected void initListener() {

        // Opens the reward screen with the milkman data, the order id and the address city code.
        mTvOrderRewardMilkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, RewardActivity.class);
                intent.putExtra("milkMan", orderSelectedInfoObj.orderManMilk);
                intent.putExtra("orderId", orderSelectedInfoObj.orderId);
                intent.putExtra("milkmanCityCode", orderSelectedInfoObj.address.cityCode);
                startActivity(intent);
            }
        });

        // Retry hides the error view and runs initData again, which re-fetches the order.
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissError();
                initData();
            }
        });
        // 点击进入操作历史订单列表
        llNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toOrderDetailNote = new Intent(OrderDetailActivity.this, OrderDetailOrderNoteActivity.class);
                toOrderDetailNote.putExtra("orderSelectedInfoStr", orderSelectedInfoStr);
                startActivity(toOrderDetailNote);
            }
        });
        // 取消订单
        operation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 快速点击
                if (!GeneralUtils.isFastClick(1000)) {
                    orderCancel();
                }

            }
        });
        operation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment has no fast-click guard; each tap starts PayModeActivity.
                payOder();
            }
        });
        tvRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the order in OrderRepeatActivity, passing the order id and the address
                // object.
                Intent intent = new Intent(OrderDetailActivity.this, OrderRepeatActivity.class);
                String orderId = orderSelectedInfoObj.orderId;
                intent.putExtra("orderId", orderId);
                intent.putExtra("address", orderSelectedInfoObj.address);
                startActivity(intent);
            }
        });

        tvShareTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GeneralUtils.isFastClick(1000)) {
                    // Builds the request from the user id, the order id and the grand total, then
                    // calls getEncryption with them in the order order id, money, login id.
                    final ShareTicketApi shareTicketApi = GlobalRetrofit.getRetrofitShareTicket().create(ShareTicketApi.class);
                    EncryptionReq encryptionReq = new EncryptionReq();
                    encryptionReq.setLoginID(GlobalHttpConfig.UID);
                    encryptionReq.setOrderID(orderId);
                    encryptionReq.setOrderMoney(orderSelectedInfoObj.orderGrandTotal);
                    addSubscription(shareTicketApi.getEncryption(encryptionReq.getOrderID(), encryptionReq.getOrderMoney(), encryptionReq.getLoginID())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<Encryption>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.e(e);
                                    showError(e);
                                }

                                @Override
                                public void onNext(final Encryption result) {
                                    // Only a success value of "true" opens the share popup; any
                                    // other value does nothing.
                                    switch (result.getSuccess()) {
                                        default:
                                            break;
                                        case "true":
                                            WXSharePopup sharePopup = new WXSharePopup();
                                            final ShareUtils shareUtils = ShareUtils.getInstance();
                                            sharePopup.setShareListenner(new WXSharePopup.ShareListenner() {
                                                @Override
                                                public void onShare(int type) {
                                                    // Type 2 shares to a chat and type 4 to moments. Any
                                                    // other type is ignored. The headline gets ")"
                                                    // appended and the subheading gets "\n" appended
                                                    // before sharing.
                                                    switch (type) {
                                                        default:
                                                            break;
                                                        case 2://分享给友
                                                            shareUtils.weChatShareTalk(result.getHeadline() + ")", result.getSubheading() + "\n", result.getUrl(), result.getLOGO(), MyApplication.app());

                                                            break;
                                                        case 4://分享至朋友圈
                                                            shareUtils.weChatShareFd(result.getHeadline() + ")", result.getSubheading() + "\n", result.getUrl(), result.getLOGO(), MyApplication.app());
                                                            break;
                                                    }
                                                }
                                            });
                                            sharePopup.show(getSupportFragmentManager(), "");
                                            break;
                                    }

                                }
                            }));
                }
            }
        });

        // Any RewardSuccess event on the bus reloads the order so the new reward shows; every
        // other event is ignored. The subscription is kept through addSubscription.
        addSubscription(RxBus.EventBus().EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RewardSuccess) {
                    initData();
                }
            }
        }));
    }

    /**
     * 支付订单
     */
    private void payOder() {
        // Passes orderPaymentAmount, the order id and null to GetPayParam, then adds the card and
        // wallet amounts only when they are non-empty and parse to a nonzero number. For example
        // "0.00" parses to 0 and is skipped, while "12.5" is added; a non-numeric string makes
        // Double.parseDouble throw.
        Intent gotoPay = new Intent(MyApplication.app(), PayModeActivity.class);
        Bundle bundle = new Bundle();
        GetPayParam getPayParam = new GetPayParam(orderSelectedInfoObj.orderPaymentAmount, orderSelectedInfoObj.orderId, null);
        if (getPayParam != null) {
            String milkPaidAmount = orderSelectedInfoObj.milkPaidAmount;
            if (!TextUtils.isEmpty(milkPaidAmount) && Double.parseDouble(milkPaidAmount) != 0) {
                bundle.putString("milkPaidAmount", milkPaidAmount);
            }

            String walletPaidAmount = orderSelectedInfoObj.walletPaidAmount;
            if (!TextUtils.isEmpty(walletPaidAmount) && Double.parseDouble(walletPaidAmount) != 0) {
                bundle.putString("walletPaidAmount", walletPaidAmount);
            }

            // PayModeActivity receives the pay parameters as a Serializable together with the
            // address city code.
            bundle.putSerializable("getPayParam", getPayParam);
            bundle.putString("cityCode", orderSelectedInfoObj.address.cityCode);
            gotoPay.putExtras(bundle);
            startActivity(gotoPay);
        }
    }

    /**
     * Uses the orderCenterHttp created in initData. On code "000" the screen finishes; other codes
     * show the server message with the code, and errors are logged and passed to showError.
     */
    private void orderCancel() {
        addSubscription(orderCenterHttp.cancelOrder(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, orderSelectedInfoObj.orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<OrderSelectedInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<OrderSelectedInfo> orderSelectedInfoDataResult) {
                        switch (orderSelectedInfoDataResult.msgCode) {
                            case "000":
                                // 成功则回到上一个页面
                                finish();
                                break;
                            default:
                                ShowInfoDialog.newInstance(orderSelectedInfoDataResult.msgText + "\n(" + orderSelectedInfoDataResult.msgCode + ")", "确定")
                                        .show(getSupportFragmentManager(), "");
                                break;
                        }
                    }
                }));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Created in initData and shared with orderCancel.
     */
    OrderCenterHttp orderCenterHttp;

    /**
     * Tap target for the note history, bound in initData and given its listener in initListener.
     */
    private LinearLayout llNote;


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Toolbar back handler, routed to the same path as the system back key.
     */
    @Override
    public void back(View v) {
        onBackPressed();
    }

    /**
     * The loading overlay stays visible until the fetch completes or fails.
     */
    private void showLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    /**
     * The error overlay doubles as the retry button wired in initListener.
     */
    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void dismissError() {
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }
}
