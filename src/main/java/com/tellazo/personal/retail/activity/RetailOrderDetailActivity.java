/*
 * Loads one retail order by id and shows its status, products, promotions, delivery details,
 * amounts and dates, and offers calling, copying the order id, cancelling or paying. initData
 * reads the id from the launch extra and calls getOrderDetail. A "000" reply stores the order in
 * the detail field and runs fillView. Any other reply or a request error runs showError, whose
 * error view retries through initData when clicked. The detail field is the shared state that
 * onClick, cancelOrder and payOrder read, so those actions rely on a load having succeeded.
 * Cancelling broadcasts a refresh event and closes the screen, and paying hands the order to
 * RetailPayActivity and closes this one.
 */
package com.tellazo.personal.retail.activity;

import android.content.ClipboardManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ReTailOrderRefreshEvent;
import com.tellazo.personal.model.HttpReqBody.retail.GetOrderList;
import com.tellazo.personal.model.entity.RetailOrder.OrderListItem;
import com.tellazo.personal.model.entity.RetailOrder.PromoInfos;
import com.tellazo.personal.model.entity.RetailOrder.RetailOrderDetail;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.ProductInfoView;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the call, copy, cancel and pay views registered in initListener, dispatching
 * on view id.
 */
public class RetailOrderDetailActivity extends RetailBaseActivity implements View.OnClickListener {
    private TextView mTvOrderDetailOrderStatus; //订单状态
    private ProductInfoView mProductInfoView;
    private TextView mRetailActivityOrderDetailTvPoint;//送XX积分
    private TextView mRetailActivityOrderDetailTvTicket;//送XX优惠券
    private RecyclerView mRetailActivityOrderDetailRvPromo;
    private TextView mRetailActivityOrderDetailTvAddress;
    private TextView mRetailActivityOrderDetailTvReceiver;//收货人
    private TextView mRetailActivityOrderDetailTvPhone;//收货人电话
    private TextView mRetailActivityOrderDetailTvOrderAmount; //商品金额: ¥*.**
    private TextView mRetailActivityOrderDetailTvShipFee;//配送费:+¥*.**
    private TextView mRetailActivityOrderDetailTvPayAmount;//实付款: ¥*.**
    private TextView mRetailActivityOrderDetailTvGetPoint; //购买送积分
    private TextView mRetailActivityOrderDetailTvFullCut;//订单减免: ¥-*.**
    private TextView mRetailActivityOrderDetailTvOrderDate;//下单日期
    private TextView mRetailActivityOrderDetailTvOrderId;//订单编号
    private TextView mRetailActivityOrderDetailTvCopy;//复制文本
    private Button mBtnCallSxd;
    private Button mBtnCancelOrder;
    private Button mBtnPayOrder;
    private Button mRetailActivityOrderDetailBtnCall;
    private LinearLayout mLlPaymentDate;
    private TextView mRetailActivityOrderDetailTvPaymentDate;//付款日期

    /**
     * Null until a detail request returns "000"; fillView does nothing while it is null.
     */
    private RetailOrderDetail detail;
    /**
     * Only sent with the detail request; cancel and pay take the id from detail instead.
     */
    private String orderId;//订单id

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_history_detail);
        this.mProductInfoView = (ProductInfoView) findViewById(R.id.product_info_view);
        this.mLlPaymentDate = (LinearLayout) findViewById(R.id.ll_payment_date);
        this.mRetailActivityOrderDetailTvOrderDate = (TextView) findViewById(R.id.retail_activity_order_detail_tv_order_date);
        this.mRetailActivityOrderDetailTvPaymentDate = (TextView) findViewById(R.id.retail_activity_order_detail_tv_payment_date);
        this.mTvOrderDetailOrderStatus = (TextView) findViewById(R.id.tv_order_detail_order_status);
        this.mRetailActivityOrderDetailTvOrderId = (TextView) findViewById(R.id.retail_activity_order_detail_tv_order_id);
        this.mRetailActivityOrderDetailTvCopy = (TextView) findViewById(R.id.retail_activity_order_detail_tv_copy);
        this.mRetailActivityOrderDetailTvReceiver = (TextView) findViewById(R.id.retail_activity_order_detail_tv_receiver);
        this.mRetailActivityOrderDetailTvPhone = (TextView) findViewById(R.id.retail_activity_order_detail_tv_phone);
        this.mRetailActivityOrderDetailTvAddress = (TextView) findViewById(R.id.retail_activity_order_detail_tv_address);
        this.mRetailActivityOrderDetailTvOrderAmount = (TextView) findViewById(R.id.retail_activity_order_detail_tv_order_amount);
        this.mRetailActivityOrderDetailTvShipFee = (TextView) findViewById(R.id.retail_activity_order_detail_tv_ship_fee);
        this.mRetailActivityOrderDetailTvPayAmount = (TextView) findViewById(R.id.retail_activity_order_detail_tv_pay_amount);
        this.mRetailActivityOrderDetailTvGetPoint = (TextView) findViewById(R.id.retail_activity_order_detail_tv_get_point);
        this.mBtnCallSxd = (Button) findViewById(R.id.btn_call_sxd);
        this.mBtnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
        this.mBtnPayOrder = (Button) findViewById(R.id.btn_pay_order);
        this.mRetailActivityOrderDetailRvPromo = (RecyclerView) findViewById(R.id.retail_activity_order_detail_rv_promo);
        // Promotions are laid out as a vertical list; nested scrolling is enabled so the list
        // scrolls within the page layout.
        this.mRetailActivityOrderDetailRvPromo.setLayoutManager(new LinearLayoutManager(this));
        this.mRetailActivityOrderDetailRvPromo.hasFixedSize();
        this.mRetailActivityOrderDetailRvPromo.setNestedScrollingEnabled(true);
    }


    @Override
    protected void initData() {
        // Because the error view's retry calls initData, each retry reads the extra again before
        // sending a new request.
        this.orderId = getSimpleExtraString();
        this.getOrderDetail();
    }

    private void getOrderDetail() {
        //获取订单详情
        GetOrderList getDetail = new GetOrderList();
        getDetail.setOrderId(orderId);
        getDetail.setUserLoginId(RetailAppUtil.getUid());
        // The request carries the order id and the logged-in uid; the subscription is handed to
        // addSubscription and uses the shared scheduler transformer from RetailAppUtil.
        this.addSubscription(this.getApiSever().getOrderDetail(getDetail).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber(this, true, new SubscriberOnNextListener<DataResult<RetailOrderDetail>>() {
            @Override
            public void onNext(DataResult<RetailOrderDetail> dataResult) {
                // "000" is the success code; any other code shows the error view and the server's
                // message together.
                switch (dataResult.msgCode) {
                    case "000":
                        detail = dataResult.result;
                        fillView();
                        break;
                    default:
                        showError();
                        showResultMsg(dataResult);
                        break;
                }
            }

            @Override
            public void onError(String code, String dataResult) {
                // Request-level failures show only the error view, with no message.
                showError();
            }
        })));
    }

    private void showError() {
        this.findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        // A fresh listener is set on each failure; clicking hides the view and reloads through
        // initData.
        this.findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.error_view).setVisibility(View.GONE);
                initData();
            }
        });

    }

    private void fillView() {
        //填充view数据
        if (detail != null) {
            this.mTvOrderDetailOrderStatus.setText(detail.getOrderStatusDesc());
            // The product view gets the item list and the order amount as its total.
            this.mProductInfoView.setData(detail.getItems());
            this.mProductInfoView.setTotalAmount(detail.getOrderAmount());
            // A new adapter is built on each fill; each row shows a promotion's comments and
            // amount.
            this.mRetailActivityOrderDetailRvPromo.setAdapter(new CommonAdapter<PromoInfos>(this, R.layout.retail_item_order_detail_promo, detail.getPromoInfos()) {
                @Override
                protected void convert(ViewHolder holder, PromoInfos item, int position) {
                    holder.setText(R.id.retail_item_order_detail_tv_promo_title, item.getComments()).setText(R.id.retail_item_order_detail_tv_promo_amount, item.getAmount());
                }
            });
            // The address goes through GeneralUtils.replaceVertical; if that throws, the raw
            // address string is shown instead.
            String string = detail.getShipAddress().getAddress();
            try {
                this.mRetailActivityOrderDetailTvAddress.setText(GeneralUtils.replaceVertical(string));
            } catch (Exception e) {
                this.mRetailActivityOrderDetailTvAddress.setText(string);
            }
            this.mRetailActivityOrderDetailTvReceiver.setText(detail.getShipAddress().getToName());
            this.mRetailActivityOrderDetailTvPhone.setText(detail.getShipAddress().getMobile());
            this.mRetailActivityOrderDetailTvOrderAmount.setText("¥" + detail.getOrderAmount());
            // The " | " suffix separates the id from the copy label beside it; copying uses
            // detail's id, so the suffix never reaches the clipboard.
            this.mRetailActivityOrderDetailTvOrderId.setText(detail.getOrderId() + " | ");
            this.mRetailActivityOrderDetailTvShipFee.setText("¥" + detail.getShipFee());
            // The paid amount shown is the order's remaining amount, not the order amount.
            this.mRetailActivityOrderDetailTvPayAmount.setText("¥" + detail.getOrderRemaningAmount());//实付款
            this.mRetailActivityOrderDetailTvGetPoint.setText(detail.getExceptedPoints());//送积分
            this.mRetailActivityOrderDetailTvOrderDate.setText(detail.getOrderDate());
            // The payment-date row appears only for a non-empty date, so an order with no payment
            // date has the row hidden.
            if (!TextUtils.isEmpty(detail.getPaymentDate())) {
                this.mLlPaymentDate.setVisibility(View.VISIBLE);
                this.mRetailActivityOrderDetailTvPaymentDate.setText(detail.getPaymentDate());
            } else {
                this.mLlPaymentDate.setVisibility(View.GONE);
            }
            // Only "ORDER_CREATED" shows the top banner and leaves the cancel and pay buttons as
            // the layout set them. Every other status hides the banner, cancel and pay, and shows
            // the call button.
            switch (detail.getOrderStatus()) {
                case "ORDER_CREATED":
                    this.findViewById(R.id.detail_top_view).setVisibility(View.VISIBLE);
                    TextView tvTip = (TextView) findViewById(R.id.tv_tips);
                    // Integer division truncates to whole minutes: "1799" seconds gives 29, and
                    // "59" gives 0.
                    int endTime = Integer.parseInt(detail.getCountDownSeconds()) / 60;
                    tvTip.setText("订单待付款\n" + endTime + "分钟内订单关闭");
                    // The call button is hidden while the order is newly created.
                    this.mBtnCallSxd.setVisibility(View.GONE);//新创建隐藏
                    break;
                default:
                    this.findViewById(R.id.detail_top_view).setVisibility(View.GONE);
                    this.mBtnCallSxd.setVisibility(View.VISIBLE);
                    this.mBtnCancelOrder.setVisibility(View.GONE);
                    this.mBtnPayOrder.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dials the milkman's mobile when present, otherwise a fixed number; any exception
            // from the call is only logged.
            case R.id.btn_call_sxd://打电话
                try {
                    if (!TextUtils.isEmpty(detail.getMilkmanMobile())) {
                        GeneralUtils.call(detail.getMilkmanMobile(), MyApplication.app());
                    } else {
                        GeneralUtils.call("4000-000-000", MyApplication.app());
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                break;
            case R.id.retail_activity_order_detail_tv_copy:
                try {
                    // The clipboard gets the bare order id from detail. If anything throws, the
                    // failure toast quotes the displayed text, which includes the " | " suffix.
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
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
                this.payOrder();
                break;
        }
    }

    /**
     * Sends the uid, the order id and a one-element list holding the order's current status.
     */
    private void cancelOrder() {
        //取消订单
        GetOrderList cancel = new GetOrderList();
        cancel.setUserLoginId(RetailAppUtil.getUid());
        cancel.setOrderId(detail.getOrderId());
        List<String> list = new ArrayList<>();
        list.add(detail.getOrderStatus());
        cancel.setStatus(list);
        addSubscription(getApiSever().cancelOrder(cancel).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber(RetailOrderDetailActivity.this, true, new SubscriberOnNextListener<DataResult<String>>() {
            @Override
            public void onNext(DataResult<String> dataResult) {
                switch (dataResult.msgCode) {
                    case "000":
                        // On success, listeners to the refresh event hear of the change through
                        // RxBus before this screen closes; any other code just shows the server
                        // message.
                        RxBus.EventBus().dispatchEvent(new ReTailOrderRefreshEvent());
                        finish();
                        break;
                    default:
                        showResultMsg(dataResult);
                        break;
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        })));
    }

    private void payOrder() {
        //订单去支付
        OrderListItem item = new OrderListItem();
        item.setCompanyId(detail.getCompanyId());
        item.setOrderId(detail.getOrderId());
        item.setOrderAmount(detail.getOrderAmount());
        item.setOrderRemaningAmount(detail.getOrderRemaningAmount());
        item.setShipFee(detail.getShipFee());
        item.setOrderAmount(detail.getOrderAmount());
        item.setOrderStatus(detail.getOrderStatus());
        item.setCanBeCanceled(detail.getCanBeCanceled());
        item.setCompanyName(detail.getCompanyName());
        item.setCountDownSeconds(detail.getCountDownSeconds());
        startActivity(RetailPayActivity.class, item);
        // Finishing takes this detail screen off the back stack once the payment screen is
        // launched.
        finish();
    }


    @Override
    protected void initListener() {
        // The base listeners are kept first, then this activity is attached as the click handler
        // for its four views.
        super.initListener();
        this.mBtnPayOrder.setOnClickListener(this);
        this.mBtnCallSxd.setOnClickListener(this);
        this.mBtnCancelOrder.setOnClickListener(this);
        this.mRetailActivityOrderDetailTvCopy.setOnClickListener(this);//复制文本
    }

    /**
     * Shows the in-layout loading view rather than a popup; findViewById returns null when the
     * layout lacks loading_view, and the resulting NullPointerException is printed instead of
     * thrown.
     */
    @Override
    public void showLoadingPopup() {
        try {
            this.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoadingPopup() {
        // Hides the same in-layout loading view, with the same handling when it is absent.
        try {
            this.findViewById(R.id.loading_view).setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
