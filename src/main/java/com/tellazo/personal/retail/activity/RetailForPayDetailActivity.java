/*
 * Shows one retail order loaded by id and, while the order still awaits payment, offers pay and
 * cancel actions. initData reads the order id from the simple string extra and calls
 * getOrderDetail. On msgCode "000" the response is stored in detail and drawn by fillView; any
 * other code or a request error reveals an error view, and tapping that view runs initData again.
 * The click handlers, cancelOrder and payOrder all read the detail field, so they depend on a
 * response having arrived. Loading is shown through a view inside the layout instead of a popup.
 */
package com.tellazo.personal.retail.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ReTailOrderRefreshEvent;
import com.tellazo.personal.model.HttpReqBody.retail.GetOrderList;
import com.tellazo.personal.model.entity.RetailOrder.OrderListItem;
import com.tellazo.personal.model.entity.RetailOrder.RetailOrderDetail;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.ProductInfoView;
import com.tellazo.personal.utils.DecimalCalculate;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class RetailForPayDetailActivity extends
        RetailBaseActivity implements View.OnClickListener {
    /**
     * Last order detail returned by the server; it stays null until a request answers with "000",
     * and every action handler reads it.
     */
    private RetailOrderDetail detail;
    private TextView mTvOrderDetailOrderStatus;//订单状态
    private TextView mRetailActivityOrderDetailTvOrderId;//订单ID
    private TextView mRetailActivityOrderDetailTvCopy;//复制
    private TextView mRetailActivityOrderDetailTvReceiver;//接收人
    private TextView mRetailActivityOrderDetailTvPhone;//联系电话
    private TextView mRetailActivityOrderDetailTvAddress;//配送地址
    private TextView mRetailActivityOrderDetailTvOrderAmount;//订单总额
    private TextView mRetailActivityOrderDetailTvShipFee;//配送费
    private TextView mRetailActivityOrderDetailTvPayAmount;//实付款项
    private TextView mRetailActivityOrderDetailTvGetPoint;//可得积分
    private TextView mRetailActivityOrderDetailTvFullCut;//满减
    private TextView mRetailActivityOrderDetailTvTicket;//抵用券
    private TextView mRetailActivityOrderDetailTvPoint;//积分抵现
    private Button mRetailActivityOrderDetailBtnCall;//联系商家

    private ProductInfoView mProductInfoView;

    private Button mBtnCallSxd;//联系送奶员
    private Button mBtnCancelOrder;//取消订单
    private Button mBtnPayOrder;//去付款
    /**
     * Kept from the intent extra so a retry from the error view requests the same order.
     */
    private String orderId;

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_history_detail);
        mProductInfoView = (ProductInfoView) findViewById(R.id.product_info_view);
        mTvOrderDetailOrderStatus = (TextView) findViewById(R.id.tv_order_detail_order_status);
        mRetailActivityOrderDetailTvOrderId = (TextView) findViewById(R.id.retail_activity_order_detail_tv_order_id);
        mRetailActivityOrderDetailTvCopy = (TextView) findViewById(R.id.retail_activity_order_detail_tv_copy);
        mRetailActivityOrderDetailTvReceiver = (TextView) findViewById(R.id.retail_activity_order_detail_tv_receiver);
        mRetailActivityOrderDetailTvPhone = (TextView) findViewById(R.id.retail_activity_order_detail_tv_phone);
        mRetailActivityOrderDetailTvAddress = (TextView) findViewById(R.id.retail_activity_order_detail_tv_address);
        mRetailActivityOrderDetailTvOrderAmount = (TextView) findViewById(R.id.retail_activity_order_detail_tv_order_amount);
        mRetailActivityOrderDetailTvShipFee = (TextView) findViewById(R.id.retail_activity_order_detail_tv_ship_fee);
        mRetailActivityOrderDetailTvPayAmount = (TextView) findViewById(R.id.retail_activity_order_detail_tv_pay_amount);
        mRetailActivityOrderDetailTvGetPoint = (TextView) findViewById(R.id.retail_activity_order_detail_tv_get_point);
        mBtnCallSxd = (Button) findViewById(R.id.btn_call_sxd);
        mBtnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
        mBtnPayOrder = (Button) findViewById(R.id.btn_pay_order);
    }

    @Override
    protected void initData() {
        orderId = getSimpleExtraString();
        getOrderDetail();
    }

    /**
     * Builds the request from the stored order id and the current user id from RetailAppUtil.
     */
    private void getOrderDetail() {
        GetOrderList getDetail = new GetOrderList();
        getDetail.setOrderId(orderId);
        getDetail.setUserLoginId(RetailAppUtil.getUid());
        addSubscription(getApiSever().getOrderDetail(getDetail)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new ProgressSubscriber<>(this, true, new SubscriberOnNextListener<DataResult<RetailOrderDetail>>() {
                    @Override
                    public void onNext(DataResult<RetailOrderDetail> result) {
                        // msgCode is compared as a string: "000" stores and draws the detail,
                        // while any other code shows the error view together with the server
                        // message.
                        switch (result.msgCode) {
                            case "000":
                                detail = result.result;
                                fillView();
                                break;
                            default:
                                showError();
                                showResultMsg(result);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Transport or parsing failures only reveal the error view, with no
                        // message.
                        showError();
                    }
                })));
    }

    /**
     * setOnClickListener replaces the previous listener, so repeated errors do not stack retries;
     * a tap hides the view and refetches through initData.
     */
    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.error_view).setVisibility(View.GONE);
                initData();
            }
        });
    }

    private void fillView() {
        // Does nothing until a detail has been loaded.
        if (detail != null) {
            mTvOrderDetailOrderStatus.setText(detail.getOrderStatusDesc());
            mProductInfoView.setData(detail.getItems());
            // The product total and the order amount row both show strSub of the order amount and
            // the ship fee at scale 2, while the pay amount row below shows the raw order amount.
            mProductInfoView.setTotalAmount(DecimalCalculate.strSub(detail.getOrderAmount(), detail.getShipFee(), 2));
            mRetailActivityOrderDetailTvAddress.setText(detail.getShipAddress().getAddress());
            mRetailActivityOrderDetailTvReceiver.setText(detail.getShipAddress().getToName());
            mRetailActivityOrderDetailTvPhone.setText(detail.getShipAddress().getMobile());
            mRetailActivityOrderDetailTvOrderAmount.setText("¥" + DecimalCalculate.strSub(detail.getOrderAmount(), detail.getShipFee(), 2));
            // The id text gets a trailing " | "; copying reads the id from detail, and this
            // decorated text only appears in the failure toast.
            mRetailActivityOrderDetailTvOrderId.setText(detail.getOrderId() + " | ");
            mRetailActivityOrderDetailTvShipFee.setText("¥" + detail.getShipFee());
            mRetailActivityOrderDetailTvPayAmount.setText("¥" + detail.getOrderAmount());
            mRetailActivityOrderDetailTvGetPoint.setText(detail.getExceptedPoints());
            // Only "ORDER_CREATED" leaves the pay and cancel buttons as the layout defines them
            // and shows the countdown tip; every other status hides both buttons and shows the
            // call button instead.
            switch (detail.getOrderStatus()) {
                case "ORDER_CREATED":
                    findViewById(R.id.detail_top_view).setVisibility(View.VISIBLE);
                    TextView tvTip = (TextView) findViewById(R.id.tv_tips);
                    // The seconds string is parsed and divided by 60 with integer division, so
                    // "1799" gives 29 minutes and "45" gives 0.
                    int endTime = Integer.parseInt(detail.getCountDownSeconds()) / 60;
                    tvTip.setText("订单待付款\n" + endTime + "分钟内订单关闭");
                    mBtnCallSxd.setVisibility(View.GONE);
                    break;
                default:
                    findViewById(R.id.detail_top_view).setVisibility(View.GONE);
                    mBtnCallSxd.setVisibility(View.VISIBLE);
                    mBtnCancelOrder.setVisibility(View.GONE);
                    mBtnPayOrder.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids registered in initListener.
        switch (v.getId()) {
            case R.id.retail_activity_order_detail_tv_copy:
                // Any exception while copying, including a missing detail, falls through to the
                // failure toast instead of crashing.
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(detail.getOrderId());
                    showToast(detail.getOrderId() + "复制成功");
                } catch (Exception e) {
                    showToast(mRetailActivityOrderDetailTvOrderId.getText() + "复制失败");
                }
                break;
            case R.id.btn_cancel_order:
                cancelOrder();
                break;
            case R.id.btn_pay_order:
                payOrder();
                break;
            case R.id.btn_call_sxd:
                try {
                    // Dials the courier's number when the order has one, otherwise a fixed
                    // fallback number; any exception shows a dialing failure toast.
                    if (!TextUtils.isEmpty(detail.getMilkmanMobile())) {
                        GeneralUtils.call(detail.getMilkmanMobile(), MyApplication.app());
                    } else {
                        GeneralUtils.call("400-000-0000", MyApplication.app());
                    }
                } catch (Exception e) {
                    showToast("拨号失败");
                }
                break;
        }

    }

    /**
     * Sends the user id, the order id and a one-element status list holding the order's current
     * status.
     */
    private void cancelOrder() {
        GetOrderList cancel = new GetOrderList();
        cancel.setUserLoginId(RetailAppUtil.getUid());
        cancel.setOrderId(detail.getOrderId());
        List<String> list = new ArrayList<>();
        list.add(detail.getOrderStatus());
        cancel.setStatus(list);
        addSubscription(getApiSever().cancelOrder(cancel)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new ProgressSubscriber<>(this, true, new SubscriberOnNextListener<DataResult<String>>() {
                    @Override
                    public void onNext(DataResult<String> result) {
                        switch (result.msgCode) {
                            case "000":
                                // After a "000" answer a ReTailOrderRefreshEvent is posted on the
                                // RxBus before the screen closes.
                                RxBus.EventBus().dispatchEvent(new ReTailOrderRefreshEvent());
                                finish();
                                break;
                            default:
                                // Other codes keep the screen open and show the server message.
                                showResultMsg(result);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                })));
    }

    /**
     * Copies the fields RetailPayActivity needs from detail into an OrderListItem, starts payment
     * with it and finishes, so this detail screen is removed from the back stack.
     */
    private void payOrder() {
        OrderListItem item = new OrderListItem();
        item.setCompanyId(detail.getCompanyId());
        item.setOrderId(detail.getOrderId());
        item.setOrderAmount(detail.getOrderAmount());
        item.setShipFee(detail.getShipFee());
        item.setOrderAmount(detail.getOrderAmount());
        item.setOrderStatus(detail.getOrderStatus());
        item.setCanBeCanceled(detail.getCanBeCanceled());
        item.setCompanyName(detail.getCompanyName());
        item.setCountDownSeconds(detail.getCountDownSeconds());
        startActivity(RetailPayActivity.class, item);
        finish();
    }

    @Override
    protected void initListener() {
        // The base class listeners are set up first, then this activity handles the four clickable
        // views itself.
        super.initListener();
        mBtnPayOrder.setOnClickListener(this);
        mBtnCallSxd.setOnClickListener(this);
        mBtnCancelOrder.setOnClickListener(this);
        mRetailActivityOrderDetailTvCopy.setOnClickListener(this);
    }

    /**
     * findViewById returns null when the layout has no loading_view, and the resulting
     * NullPointerException is caught and logged instead of crashing.
     */
    @Override
    public void showLoadingPopup() {
        try {

            findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoadingPopup() {
        // Same guard as showLoadingPopup, hiding the in-layout loading view.
        try {

            findViewById(R.id.loading_view).setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
