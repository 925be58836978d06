/*
 * Shows the retail order-confirmation screen: it loads a checkout summary from the server, lets
 * the user pick a delivery address and a coupon per promotion, then submits the order and hands
 * off to payment. The "from" extra picks the endpoints, checkOut/createOrder for "shopCart" and
 * checkOutNow/createOrderNow for "product". The summary is kept in retailConfirmOrder and its
 * promotions in retailPromos, a list shared with the RecyclerView adapter; coupon choices return
 * through onActivityResult and are written into those promotion objects. The payable total starts
 * as initNeedPay and is recomputed by subtracting every selected coupon, both for display and for
 * the create-order request.
 */
package com.tellazo.personal.retail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.DeleteRetailAddress;
import com.tellazo.personal.model.HttpReqBody.retail.CheckOut;
import com.tellazo.personal.model.HttpReqBody.retail.CreateOrder;
import com.tellazo.personal.model.HttpReqBody.retail.CreateOrderReq;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.model.entity.RetailOrder.OrderListItem;
import com.tellazo.personal.model.entity.RetailOrder.RetailConfirmOrder;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.model.entity.retailHome.RetailPromo;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.ProductInfoView;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DecimalCalculate;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.pagestatemanager.MyPageListener;
import com.tellazo.personal.view.pagestatemanager.MyPageManager;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

public class RetailConfirmOrderActivity extends RetailBaseActivity implements View.OnClickListener {
    private RelativeLayout rlAddress;
    private Button btnBuy;
    private TextView tvArriveTime;
    /**
     * Checkout summary from the last successful load; stays null until a "000" response arrives,
     * and createOrder does nothing while it is null.
     */
    private RetailConfirmOrder retailConfirmOrder;
    private TextView tvFinalAmount;
    private TextView tvShipFee;
    /**
     * Address the order ships to; null means none is chosen, which shows the empty address panel
     * and blocks createOrder.
     */
    private RetailAddrInfo addrInfo;
    private ProductInfoView mProductInfoView;
    private TextView mTvAddressName;
    private TextView mTvPhoneNum;
    private TextView mToName;
    private LinearLayout llAddressView;
    private MyPageManager pageManager;
    /**
     * Entry source read from the intent bundle; only "shopCart" and "product" trigger a load or an
     * order request.
     */
    private String from;
    private CheckOut checkOut;
    /**
     * Product total plus ship fee, formatted once per load; getFinalPayAmount subtracts coupons
     * from this base, so it must be set before any total is shown or submitted.
     */
    private String initNeedPay;
    private RecyclerView recyclerViewPromo;
    private CommonAdapter<RetailPromo> adapter;
    /**
     * Same list instance the adapter renders, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<RetailPromo> retailPromos;

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_confirm_order);
        tvArriveTime = findTv(R.id.retail_activity_confirm_order_tv_arrive_time);
        mTvAddressName = (TextView) findViewById(R.id.tv_address_name);
        tvFinalAmount = findTv(R.id.retail_activity_confirm_order_tv_final_amount);
        tvShipFee = findTv(R.id.retail_activity_order_detail_tv_order_amount);
        btnBuy = findBtn(R.id.retail_activity_confirm_order_btn_buy);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        btnBuy.setOnClickListener(this);
        mProductInfoView = (ProductInfoView) findViewById(R.id.product_info_view);
        llAddressView = (LinearLayout) findViewById(R.id.ll_address_view);
        mTvPhoneNum = findTv(R.id.phone_num);
        mToName = findTv(R.id.tv_to_name);
        recyclerViewPromo = findRv(R.id.recycler_view_promo);
        recyclerViewPromo.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPromo.hasFixedSize();
        recyclerViewPromo.setNestedScrollingEnabled(true);
        retailPromos = new ArrayList<>();
        // Each row shows one promotion; a row's selectedPosition, set from the coupon chooser
        // result, decides whether it shows a discount or an availability count.
        adapter = new CommonAdapter<RetailPromo>(this, R.layout.retail_item_order_promo, retailPromos) {
            @Override
            protected void convert(ViewHolder holder, final RetailPromo retailPromo, final int position) {
                holder.setText(R.id.tv_name, retailPromo.getPromoName())
                        .setText(R.id.tv_type, retailPromo.getPromoType());
                TextView textView = (TextView) holder.getView(R.id.tv_next);
                // A promotion counts as usable only when its available count is non-empty and not
                // "0"; for example "2" gives true and the row reads "2张可用".
                final boolean hasPromo = !"0".equals(retailPromo.getAvailableNum()) && !TextUtils.isEmpty(retailPromo.getAvailableNum()) ? true : false;
                // A non-negative selectedPosition means a coupon was picked, so the row shows that
                // coupon's promo money as a red negative amount.
                if (retailPromo.getSelectedPosition() >= 0) {
                    textView.setTextColor(getResources().getColor(R.color.KMainRedColor));
                    textView.setText("-¥" + retailPromo.getSelectedCoupon().getPromoMoney());
                } else {
                    textView.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                    if (hasPromo) {
                        textView.setText(retailPromo.getAvailableNum() + "张可用");
                    } else {
                        textView.setText("无可用");
                    }
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A ship-fee promotion is refused when the loaded ship fee is already zero
                        // or less, since there is nothing left to discount.
                        if (Double.parseDouble(retailConfirmOrder.getShipFee()) <= 0 && "SHIPFEE".equals(retailPromo.getPromoApplyType())) {
                            showToast("当前订单已免运费，不能重复使用");
                            return;
                        }
                        // Rows without usable coupons ignore taps; otherwise the chooser opens
                        // with request code 7 and the row index, which onActivityResult uses to
                        // find the promotion to update.
                        if (hasPromo) {
                            // 可用
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("extra", retailPromo);
                            bundle.putInt("index", position);
                            startActivityForResult(RetailChooseCouponActivity.class, 7, bundle);
                        }
                    }
                });

            }
        };
        recyclerViewPromo.setAdapter(adapter);
    }

    /**
     * Records an analytics event, then opens the address list with the current address, which may
     * be null.
     */
    private void toMyAddress() {
        ZhugeSDK.getInstance().track(MyApplication.app(), "随心购点击收货地址");
        startActivity(RetailMyAddressActivity.class, addrInfo);
    }

    @Override
    protected void initData() {
        // The null check keeps one page manager across retries, because showError's retry calls
        // initData again.
        if (pageManager == null) {
            // Wraps the address area so it can switch between the address content and an empty
            // layout; tapping the empty layout opens the address list.
            pageManager = MyPageManager.init(rlAddress, new MyPageListener() {
                @Override
                protected void onReallyRetry() {
                }

                @Override
                public void onEmtptyViewClicked(View emptyView) {
                    toMyAddress();
                }

                @Override
                public int generateEmptyLayoutId() {
                    return R.layout.view_text_no_address;
                }
            });
        }
        from = getIntent().getBundleExtra("bundle").getString("from");
        RetailAddrInfo addr = RetailAppUtil.getAddress();
        // The stored address is adopted only when it has a contact id and its isDefault flag is
        // "N"; any other stored address leaves addrInfo unchanged.
        if (addr != null && !TextUtils.isEmpty(addr.getContactMechId()) && "N".equals(addr.getIsDefault())) {
            addrInfo = addr;
        }
        // Must run after the page manager exists, because setAddressView calls showEmpty or
        // showContent on it.
        setAddressView();
        showLoading(true);
        if ("shopCart".equals(from)) {
            checkOut = (CheckOut) getIntent().getBundleExtra("bundle").getSerializable("checkOut");
            // Both branches differ only in the endpoint; a response goes to handleSuccess and a
            // network failure shows the retry view.
            addSubscription(getApiSever().checkOut(checkOut).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<RetailConfirmOrder>>(this, false, new SubscriberOnNextListener<DataResult<RetailConfirmOrder>>() {
                @Override
                public void onNext(DataResult<RetailConfirmOrder> result) {
                    handleSuccess(result);
                }

                @Override
                public void onError(String code, String message) {
                    showError();
                }
            })));
        } else if ("product".equals(from)) {
            checkOut = (CheckOut) getIntent().getBundleExtra("bundle").getSerializable("checkOut");
            addSubscription(getApiSever().checkOutNow(checkOut).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<RetailConfirmOrder>>(this, false, new SubscriberOnNextListener<DataResult<RetailConfirmOrder>>() {
                @Override
                public void onNext(DataResult<RetailConfirmOrder> result) {
                    handleSuccess(result);
                }

                @Override
                public void onError(String code, String message) {
                    showError();
                }
            })));
        }

    }

    /**
     * Hides the loading view for any response; only msgCode "000" fills the screen, other codes
     * show the server message and go back.
     */
    private void handleSuccess(DataResult<RetailConfirmOrder> result) {
        showLoading(false);
        switch (result.msgCode) {
            case "000":
                retailConfirmOrder = result.result;
                fillViewWithData();
                break;
            default:
                showResultMsgAndBack(result);
                break;
        }
    }

    private void fillViewWithData() {
        if (retailConfirmOrder == null) {
            return;
        }
        // For example, a product total "25.00" and ship fee "5.00" give 30.0, which is then
        // formatted through the app's number format.
        initNeedPay = RetailAppUtil.getComNumFormat().format(Double.parseDouble(retailConfirmOrder.getProductTotalAmout()) + Double.parseDouble(retailConfirmOrder.getShipFee()));
        mProductInfoView.setData(retailConfirmOrder.getItems());
        mProductInfoView.setTotalAmount(retailConfirmOrder.getProductTotalAmout());
        tvArriveTime.setText(retailConfirmOrder.getShipEstimateTime());
        tvShipFee.setText("¥" + retailConfirmOrder.getShipFee());
        tvFinalAmount.setText("¥" + initNeedPay);
        // The button label includes the number of item lines in the summary, not the quantities.
        btnBuy.setText("创建订单(" + retailConfirmOrder.getItems().size() + ")");
        // Promotions are replaced only when the summary carries a list, so a null list keeps
        // whatever rows were shown before.
        if (retailConfirmOrder.getPromoList() != null) {
            retailPromos.clear();
            retailPromos.addAll(retailConfirmOrder.getPromoList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        btnBuy.setOnClickListener(this);
        llAddressView.setOnClickListener(this);
        // Listens on the app-wide event bus: a posted RetailAddrInfo becomes the chosen address,
        // and a DeleteRetailAddress clears it when its id matches.
        addSubscription(RxBus.EventBus().EventDispatcher()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof RetailAddrInfo) {
                            RetailConfirmOrderActivity.this.addrInfo = (RetailAddrInfo) o;
                            setAddressView();
                        } else if (o instanceof DeleteRetailAddress) {
                            DeleteRetailAddress address = (DeleteRetailAddress) o;
                            if (!TextUtils.isEmpty(address.getAddId()) && addrInfo != null) {
                                // Only the deletion of the address currently in use clears it;
                                // deleting any other address changes nothing here.
                                if (address.getAddId().equals(addrInfo.getContactMechId())) {
                                    addrInfo = null;
                                    setAddressView();
                                    RetailAddrInfo localAddress = RetailAppUtil.getAddress();
                                    // Setting the stored copy's flag to "Y" means a later initData
                                    // will no longer adopt it, since adoption requires "N".
                                    if (localAddress != null && address.getAddId().equals(localAddress.getContactMechId())) {
                                        localAddress.setIsDefault("Y");
                                        RetailAppUtil.setAddress(localAddress);
                                    }
                                }
                            }
                        }
                    }
                }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retail_activity_confirm_order_btn_buy://提交订单
                createOrder();
                break;
            case R.id.ll_address_view:
                toMyAddress();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: an address must be chosen, a summary must be loaded, and the
     * coupon-reduced total must be above zero.
     */
    private void createOrder() {
        if (addrInfo == null) {
            showToast("请选择收货地址");
            return;
        }
        if (retailConfirmOrder == null) {
            return;
        }
        if (!DecimalCalculate.biggerThan(getFinalPayAmount(), "0")) {
            showToast("支付金额不能为零或负数");
            return;
        }
        final CreateOrderReq createOrder = new CreateOrderReq();
        createOrder.setCityCode(RetailAppUtil.getCityCode());
        createOrder.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
        // The submitted amount is the same coupon-reduced figure that was validated above, not the
        // server's original total.
        createOrder.setOrderAmount(getFinalPayAmount());
        createOrder.setSalesChannelEnumId("PERSON_SALES_CHANNEL");
        createOrder.setShipFee(retailConfirmOrder.getShipFee());
        createOrder.setUserLoginId(GlobalHttpConfig.UID);
        // Company id is taken from the first item line of the summary.
        createOrder.setCompanyId(retailConfirmOrder.getItems().get(0).getCompanyId());
        createOrder.setContactMechId(addrInfo.getContactMechId());
        // Product id comes from the checkout request passed in; quantity is sent as "1".
        createOrder.setProductId(checkOut.getProductId());
        createOrder.setQuantity("1");
        createOrder.setCouponList(getSelectedCoupons());
        if ("shopCart".equals(from)) {
            addSubscription(getApiSever().createOrder(createOrder).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<CreateOrder>>(this, true, new SubscriberOnNextListener<DataResult<CreateOrder>>() {
                @Override
                public void onNext(DataResult<CreateOrder> result) {
                    switch (result.msgCode) {
                        case "000":
                            toPay(result.result, createOrder);
                            break;
                        // Code "401" is reported as sold out; other codes show the server message
                        // and keep the user on this screen.
                        case "401":
                            showToast("抱歉,产品已售罄");
                            break;
                        default:
                            showResultMsg(result);
                            break;
                    }
                }

                @Override
                public void onError(String code, String message) {
                    showResultError();
                }
            })));
        } else if ("product".equals(from)) {
            addSubscription(getApiSever().createOrderNow(createOrder).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<CreateOrder>>(this, true, new SubscriberOnNextListener<DataResult<CreateOrder>>() {
                @Override
                public void onNext(DataResult<CreateOrder> result) {
                    switch (result.msgCode) {
                        case "000":
                            toPay(result.result, createOrder);
                            break;
                        case "401":
                            showToast("抱歉,产品已售罄");
                            break;
                        // Unlike the cart branch, an unrecognised code here shows the message and
                        // leaves the screen.
                        default:
                            showResultMsgAndBack(result);
                            break;
                    }
                }

                @Override
                public void onError(String code, String message) {
                    showResultError();

                }
            })));
        }
    }

    /**
     * Subtracts each selected coupon's promo money in turn from initNeedPay; for example 30.00
     * with coupons 5 and 3 leaves 22.
     */
    private String getFinalPayAmount() {
        String finalAmount = initNeedPay;
        for (Coupon coupon : getSelectedCoupons()) {
            finalAmount = DecimalCalculate.strSub(finalAmount, coupon.getPromoMoney(), 2);
        }
        return String.valueOf(finalAmount);
    }

    private void toPay(CreateOrder result, CreateOrderReq createOrderReq) {
        // Builds and sends the analytics event; any exception is only logged, so tracking problems
        // never stop the move to payment.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("收货人", AppLocalUtils.encyptPwd(addrInfo.getToName()));
            jsonObject.put("手机号码", AppLocalUtils.encyptPwd(addrInfo.getMobile()));
            jsonObject.put("收货地址", AppLocalUtils.encyptPwd(addrInfo.getAddress() + addrInfo.getHouseNumber()));
            jsonObject.put("产品项数量", "" + retailConfirmOrder.getItems().size());
            jsonObject.put("配送费", "" + retailConfirmOrder.getShipFee());
            jsonObject.put("实付金额", "" + retailConfirmOrder.getProductTotalAmout());
            ZhugeSDK.getInstance().track(MyApplication.app(), "随心购提交订单", jsonObject);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // Both the remaining and the full order amount are set to the total returned by the
        // create-order response.
        OrderListItem item = new OrderListItem();
        item.setCompanyId(createOrderReq.getCompanyId());
        item.setOrderRemaningAmount(result.getTotalAmount());
        item.setOrderAmount(result.getTotalAmount());
        item.setOrderId(result.getOrderId());
        // Clears the activity stack except the main screen before opening payment, so back from
        // payment does not return here.
        MyApplication.app().clearStackWithOutMain();
        startActivity(RetailPayActivity.class, item);
    }

    /**
     * With no address the page manager shows the empty layout; otherwise the labels show the
     * address plus house number, mobile and recipient name.
     */
    private void setAddressView() {
        if (addrInfo == null) {
            pageManager.showEmpty();
        } else {
            pageManager.showContent();
            this.mTvAddressName.setText(addrInfo.getAddress() + addrInfo.getHouseNumber());
            this.mTvPhoneNum.setText(addrInfo.getMobile());
            this.mToName.setText(addrInfo.getToName());
        }
    }

    private void showLoading(boolean show) {
        if (show) {
            findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
        }
    }

    /**
     * The retry tap hides the error view and reruns the whole load, including address resolution.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 7 with result code 6 are handled; the extras carry the
        // promotion row index and the chosen coupon position.
        if (requestCode == 7 && resultCode == 6) {
            int index = data.getIntExtra("index", -1);
            int selectCoupon = data.getIntExtra("coupons", -1);
            // An index of -1 means the extra was missing, so no promotion is changed, but the list
            // and total are still refreshed.
            if (index != -1) {
                retailPromos.get(index).setSelectedPosition(selectCoupon);
            }
            adapter.notifyDataSetChanged();

            // Recomputes the displayed total from initNeedPay with the new coupon set.
            tvFinalAmount.setText("¥" + getFinalPayAmount());
        }
    }

    /**
     * Collects the chosen coupon of every promotion whose selectedPosition is not -1, in list
     * order; with none selected it returns an empty list.
     */
    private List<Coupon> getSelectedCoupons() {
        List<Coupon> coupons = new ArrayList<>();
        for (RetailPromo retailPromo : retailPromos) {
            if (retailPromo.getSelectedPosition() != -1) {
                coupons.add(retailPromo.getSelectedCoupon());
            }
        }
        return coupons;
    }
}
