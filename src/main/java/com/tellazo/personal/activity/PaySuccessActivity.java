/*
 * Shows the result of a paid order from an OrderSelectedInfo passed in as a serializable extra,
 * with no network call to load it. fillData shows the product list, order id and amount. When UID
 * is non-empty and the order carries activityInfo, the activity type decides whether to show a
 * coupon popup, a clickable lotto banner, or an envelope popup. Tapping the envelope popup's
 * button requests share data and then offers a WeChat share popup. That request is held in
 * mCompositeSubscription, which initData creates before fillData can use it and doThingWhenDestroy
 * clears. Back always goes to MainActivity.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ShareTicketApi;
import com.tellazo.personal.model.HttpReqBody.Encryption;
import com.tellazo.personal.model.HttpReqBody.EncryptionReq;
import com.tellazo.personal.model.entity.ActivityInfo;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.popup.OneBtnPopup;
import com.tellazo.personal.popup.StartLuckyPopup;
import com.tellazo.personal.popup.WXSharePopup;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.ShareUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PaySuccessActivity extends BaseActivity {
    public static final String PAY_SUCCESS_KEY = "orderSelectedInfo";
    private TextView tvProductName, tvOrderId, tvAmount;
    private TextView tvToDetail;
    private LinearLayout llDiscount;
    private TextView tvDiscount;
    private ImageView imgView;

    /**
     * Kept as a field so the detail click can read orderId later; it stays null when no extra was
     * passed.
     */
    private OrderSelectedInfo orderSelectedInfo;
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_pay_success);

        tvToDetail = ((TextView) findViewById(R.id.pay_success_tv_to_order_detail));
        tvProductName = ((TextView) findViewById(R.id.pay_success_tv_product_name));
        tvOrderId = ((TextView) findViewById(R.id.pay_success_tv_order_id));
        tvAmount = ((TextView) findViewById(R.id.pay_success_tv_amount));
        llDiscount = ((LinearLayout) findViewById(R.id.ll_discount));
        tvDiscount = ((TextView) findViewById(R.id.tv_discount));
        imgView = ((ImageView) findViewById(R.id.img_view));

    }

    @Override
    protected void initData() {
        // Created before fillData because the envelope popup's click handler adds its request to
        // this set.
        mCompositeSubscription = new CompositeSubscription();
        orderSelectedInfo = (OrderSelectedInfo) getCommonSerializable();
        // With no order info nothing is filled, the views keep their layout defaults, and the
        // detail click does nothing.
        if (orderSelectedInfo != null) {
            fillData(orderSelectedInfo);
        }
    }

    private void fillData(final OrderSelectedInfo orderSelectedInfo) {
        String productName = getProductNames(orderSelectedInfo);
        tvProductName.setText(productName);
        tvOrderId.setText(orderSelectedInfo.orderId);
        // The amount is shown as received, prefixed with the yuan sign, so "12.50" becomes
        // "¥12.50".
        tvAmount.setText("¥" + orderSelectedInfo.orderAmount);
        //是会员时才判断优惠券信息
        if (!TextUtils.isEmpty(GlobalHttpConfig.UID) && orderSelectedInfo.activityInfo != null) {
            final ActivityInfo activityInfo = orderSelectedInfo.activityInfo;
            // Each branch compares activityType with a different literal, so at most one of the
            // three runs; this one does not check that the banner is non-empty.
            if ("discountCoupon".equals(activityInfo.activityType)) {
                StartLuckyPopup startLuckyPopup = StartLuckyPopup.newInstance(orderSelectedInfo.orderId, activityInfo.activityBanner);
                startLuckyPopup.show(getSupportFragmentManager(), "");
            }
            if ("lotto".equals(activityInfo.activityType) && !TextUtils.isEmpty(activityInfo.activityBanner)) {
                // The banner goes through getFullImgUrl, and the placeholder shows while it loads.
                Glide.with(this).load(AppLocalUtils.getFullImgUrl(activityInfo.activityBanner)).placeholder(R.mipmap.product_default_s).into(imgView);
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The web container gets the activity URL together with the order amount
                        // and id.
                        Intent webBrowserIntent = new Intent(PaySuccessActivity.this, WebBrowserContainerActivity.class);
                        webBrowserIntent.putExtra("actionUrl", activityInfo.activityUrl);
                        webBrowserIntent.putExtra("orderAmount", orderSelectedInfo.orderAmount);
                        webBrowserIntent.putExtra("orderId", orderSelectedInfo.orderId);
                        startActivity(webBrowserIntent);
                    }
                });
            }
            // The envelope needs both a URL and a banner; its image address is built by prefixing
            // IMG_URL_BASE, not by getFullImgUrl.
            if (!TextUtils.isEmpty(activityInfo.activityUrl) && !TextUtils.isEmpty(activityInfo.activityBanner) && "envelope".equals(activityInfo.activityType)) {
                final OneBtnPopup oneBtnPopup = OneBtnPopup.newInstance(GlobalConstants.IMG_URL_BASE + activityInfo.activityBanner);
                oneBtnPopup.setbuttonClickListener(new OneBtnPopup.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        // The popup closes first, and the share request starts only on this tap,
                        // not when the screen opens.
                        oneBtnPopup.dismiss();
                        // Uses the separate share-ticket Retrofit instance, not the one used for
                        // order requests.
                        ShareTicketApi shareTicketApi = GlobalRetrofit.getRetrofitShareTicket().create(ShareTicketApi.class);
                        EncryptionReq encryptionReq = new EncryptionReq();
                        encryptionReq.setLoginID(GlobalHttpConfig.UID);
                        encryptionReq.setOrderID(orderSelectedInfo.orderId);
                        encryptionReq.setOrderMoney(orderSelectedInfo.orderAmount);
                        LogUtils.i(encryptionReq.toString());
                        // The values are packed into EncryptionReq, logged, and then read back as
                        // arguments in the order order id, amount, login id.
                        mCompositeSubscription.add(shareTicketApi.getEncryption(encryptionReq.getOrderID(), encryptionReq.getOrderMoney(), encryptionReq.getLoginID())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Subscriber<Encryption>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(final Encryption result) {
                                        // Only the exact string "true" opens the share popup; any
                                        // other value leaves the screen unchanged.
                                        switch (result.getSuccess()) {
                                            case "true":
                                                final WXSharePopup sharePopup = new WXSharePopup();
                                                final ShareUtils shareUtils = ShareUtils.getInstance();
                                                sharePopup.setShareListenner(new WXSharePopup.ShareListenner() {
                                                    @Override
                                                    public void onShare(int type) {
                                                        // Type 2 calls weChatShareTalk and type 4 calls
                                                        // weChatShareFd, and any other type is ignored. Both
                                                        // append ")" to the headline and a newline to the
                                                        // subheading.
                                                        switch (type) {
                                                            case 2:
                                                                shareUtils.weChatShareTalk(result.getHeadline() + ")", result.getSubheading() + "\n", result.getUrl(), result.getLOGO(), MyApplication.app());
                                                                break;
                                                            case 4:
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
                });
                oneBtnPopup.show(getSupportFragmentManager(), "");
            }
        }
        // The row is only touched when the discount is non-empty; otherwise it keeps its layout
        // visibility. For example, "3.00" parses above zero and shows "-3.00", while "0" hides the
        // row.
        if (!TextUtils.isEmpty(orderSelectedInfo.unionpayDiscount)) {
            if (Double.parseDouble(orderSelectedInfo.unionpayDiscount) > 0) {
                llDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText("-" + orderSelectedInfo.unionpayDiscount);
            } else {
                llDiscount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists order items first and then courier items, in the same format, skipping either list
     * when it is null. For example, Milk/1 plus courier Delivery/1 gives "Milkx1\nDeliveryx1\n".
     */
    private String getProductNames(OrderSelectedInfo orderSelectedInfo) {
        StringBuilder sb = new StringBuilder();
        ArrayList<OrderItemInfo> orderItem = orderSelectedInfo.orderItem;
        if (orderItem != null) {
            for (OrderItemInfo orderItemInfo : orderItem) {
                sb.append(orderItemInfo.itemDescription + "x" + orderItemInfo.quntity + "\n");
            }
        }
        ArrayList<OrderItemInfo> orderCourierItem = orderSelectedInfo.orderCourierItem;
        if (orderCourierItem != null) {
            for (OrderItemInfo orderItemInfo : orderCourierItem) {
                sb.append(orderItemInfo.itemDescription + "x" + orderItemInfo.quntity + "\n");
            }
        }

        return sb.toString();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvToDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this, OrderDetailActivity.class);

                // The click is ignored until an order with an id is present, so the detail screen
                // never opens without an id.
                if(orderSelectedInfo!=null && orderSelectedInfo.orderId!=null){
                    intent.putExtra("orderId", orderSelectedInfo.orderId);
                    intent.putExtra("from", "paySuccess");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void doThingWhenDestroy() {
        super.doThingWhenDestroy();
        // Clearing unsubscribes any pending share request, so a late reply cannot open a popup
        // after the screen is gone.
        mCompositeSubscription.clear();
    }

    @Override
    public void onBackPressed() {
        toOrderCenter();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Same route home as the no-payment screen, except that "to" is "pay".
     */
    private void toOrderCenter() {
        Intent goHome = new Intent(this, MainActivity.class);
        goHome.putExtra("from", "orderCenter");
        goHome.putExtra("to", "pay");
        startActivity(goHome);
        finish();
    }
}
