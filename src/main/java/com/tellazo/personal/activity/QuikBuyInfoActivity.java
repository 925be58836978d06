/*
 * Order confirmation screen shared by two flows: a single-product quick buy when the intent
 * carries a ProductSendInfo under "request", and a cart checkout built from the cart extras
 * otherwise. The first render uses the ConfirmOrderInfos handed over by the base activity. Address
 * changes reload that data through refreshData, and fillData then fillViewWithData copy it into
 * fields and views. Coupons, the employee or super-member discount, points and the full-cut amount
 * all feed getNeedCost, which refreshNeedCostAndPoint shows and the confirm button sends. Coupon
 * and address choices made on other screens come back as RxBus events. Confirming may pass through
 * an activity eligibility check and a points-cap notice before the order call, which on success
 * leaves for the payment or zero-pay result screen.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.ConfirmOrderAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OperateOrderApi;
import com.tellazo.personal.api.OrderApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.BuySelectAddressEvent;
import com.tellazo.personal.model.Event.ConponSelectEvent;
import com.tellazo.personal.model.Event.UpdateSelectedAdressEvent;
import com.tellazo.personal.model.HttpReqBody.ConfirmOrder;
import com.tellazo.personal.model.HttpReqBody.CreateAppOrder;
import com.tellazo.personal.model.HttpReqBody.GetOrderAvailableRedEnvelopes;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.ConfirmOrderInfos;
import com.tellazo.personal.model.entity.OrderInfo;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.model.entity.ProductSendInfo;
import com.tellazo.personal.model.entity.SanlianView;
import com.tellazo.personal.model.entity.ThreeMonthActivityVild;
import com.tellazo.personal.popup.ContentAndTitleDialog;
import com.tellazo.personal.popup.IntegralRulePopup;
import com.tellazo.personal.popup.OneBtnWithClosePopup;
import com.tellazo.personal.popup.SanlianCheckPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DecimalCalculate;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.utils.SanlianViewController;
import com.tellazo.personal.view.AddSubtractionBtnPoint;
import com.tellazo.personal.view.ExpandBarLinearLayoutManager;
import com.tellazo.personal.view.ReboundScrollView;
import com.tellazo.personal.view.TextViewBorder;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The non-vendor coupon callbacks index mConfirmOrderInfos.cartItems and the vendor callbacks
 * index courierCartItems, so each adapter must report positions within its own list; a position
 * from the other list would pick the wrong line or throw IndexOutOfBoundsException.
 */
public class QuikBuyInfoActivity extends BaseActivity implements ConfirmOrderAdapter.ChooseCouponListener {
    /**
     * From the cart (ShopCartActivity): the itemSeqIds and city of the items being ordered. The
     * screen then prices them with productStore/confirmInfo and orders with order/createAppOrder.
     */
    public static final String EXTRA_CART_ITEMS = "cartItemSeqIds";
    public static final String EXTRA_CART_CITY = "cartCityCode";
    /**
     * Request body for the cart flow, built in initData only when no quick-buy request arrived. So
     * at most one of cartOrder and request is non-null, and every later branch tests request to
     * choose the endpoint and which body to update.
     */
    private ConfirmOrder cartOrder;

    /**
     * Taken from the server data in fillData and only passed on to the address picker.
     */
    private String supplierId;
    /**
     * Delivery address in use; while null the confirm and nutritionist buttons refuse to proceed
     * and refreshShippingAddress renders blanks.
     */
    private AddrInfo defaultAddr;
    /**
     * Formats amounts with two decimals; initData fixes the separator to '.' so the pay amount
     * sent with the order reads the same in any locale.
     */
    private DecimalFormat df;
    /**
     * Quick-buy request body; its contactMechId and cityCode are rewritten when the user changes
     * address before refreshData resends it.
     */
    private ProductSendInfo request;
    /**
     * Server pricing snapshot; its empDiscountAmt and spmPriceDiscountAmt are overwritten with the
     * discount actually applied, while the server values stay in the fields below.
     */
    private ConfirmOrderInfos mConfirmOrderInfos;
    /**
     * First entry returned by SanlianViewController; set asynchronously, so it is still null if
     * the confirm button is pressed before that call answers, and the order then goes out without
     * an activity type.
     */
    private SanlianView sanlianView;
    //总金额
    private double totalAmount = 0;
    //可使用红包金额
    private double redPacketAmount = 0;
    //满减
    private double fullCutAmount = 0;
    //可获取积分
    private double obtainablePoint = 0;
    /**
     * Need-to-pay amount at scale 4, written by refreshNeedCostAndPoint and read again by the
     * order analytics, so it must have been computed at least once before an order succeeds.
     */
    private BigDecimal bigDecimal;
    //用户总积分
    private int totalPoint;
    //单笔订单最多可用积分
    private final int MAX_AVAILABLE_POIN = 2000;
    /**
     * Maps a cart line's itemSeqId to the promoId chosen for it, so each line holds at most one
     * coupon; a new choice for the same line replaces the old one. Sent as-is with the order.
     */
    private HashMap<String, String> promocodeinfo;
    private LinearLayout llChangeSendAddress;
    private Button btnConfirmOrder;
    private AddSubtractionBtnPoint addsubbtnSelectPoints;
    private TextView txtviewCanGetPoints, txtviewNeedCost, txtviewPointsSub;
    private RecyclerView rclProductLists;
    private TextView txtviewTotalCost, txtviewPromoSub, txtviewFullCut, txtviewTotalPoints;
    private TextView txtviewRecipient, txtviewDefaultAddr, txtviewDefualtPhone;
    private TextView txtviewSupplier;
    private CheckBox checkboxUsePoints, checkboxIfInstallBox;
    private ImageButton imgbtnPopupPointsRule;
    private LinearLayout llUserPoints;

    //送达时间
    private LinearLayout llMorning;
    private LinearLayout llEvening;
    private CheckBox checkBoxMorning;
    private CheckBox checkboxEvening;
    private TextView tvSendTip;

    private TextViewBorder mTvSanlian;
    private RxBus mRxBus;

    private ConfirmOrderAdapter confirmOrderAdapter;
    private TextView txtviewConfirmOrderSpmSub;
    private OrderApi orderApi;
    private FrameLayout flSPmDiscount;
    private LinearLayout llDiscountSelect;
    private LinearLayout llSelectSpmDiscount;
    private TextView tvSpmDiscountSelect;
    private CheckBox checkboxSpmDiscount;
    private LinearLayout llSelectEmpDiscount;
    private TextView tvEmpDiscountSelect;
    private CheckBox checkboxEmpDiscount;

    private LinearLayout mFlConfirmOrderGroupCutEmpDiscount;
    private TextView mTxtviewConfirmOrderGroupCutEmpDiscount;
    // confirmOrderInfo 返回参数
    private String empDiscountAmt = "0";
    /**
     * Server values of both discounts, kept apart from mConfirmOrderInfos so the user can switch
     * between them and the unchosen one can be restored; "0" when the server sent none.
     */
    private String spmDiscountAmt = "0";

    private EditText etDietitian;
    private TextView tvDietitianTitle;
    private TextView tvDietitian;
    private Button btnConfirmDietitian;
    private ImageView btnModifyDietitian;
    private LinearLayout rlSendTime;

    private RecyclerView rcvVendorProducts;
    public ConfirmOrderAdapter courierAdapter;

    private boolean freshOnResume = false;

    @Override
    protected void initView() {
        // Only binds views; listeners are attached in initListener and data in initData, which the
        // base class is expected to call afterwards.
        setContentView(R.layout.activity_confirm_orders);
        tvDietitianTitle = (TextView) findViewById(R.id.tv_dietitian_title);
        mTvSanlian = (TextViewBorder) findViewById(R.id.tv_sanlian);
        mTxtviewConfirmOrderGroupCutEmpDiscount = (TextView) findViewById(R.id.txtview_confirm_order_group_cut_emp_discount);
        mFlConfirmOrderGroupCutEmpDiscount = (LinearLayout) findViewById(R.id.fl_confirm_order_group_cut_emp_discount);

        llMorning = (LinearLayout) findViewById(R.id.ll_send_time_morning);
        llEvening = (LinearLayout) findViewById(R.id.ll_send_time_evening);
        checkBoxMorning = (CheckBox) findViewById(R.id.checkbox_ship_morning);
        checkboxEvening = (CheckBox) findViewById(R.id.checkbox_ship_evening);

        etDietitian = (EditText) findViewById(R.id.et_dietitian);
        tvDietitian = (TextView) findViewById(R.id.tv_dietitian);
        btnConfirmDietitian = (Button) findViewById(R.id.btn_confirm_dietitian);
        btnModifyDietitian = (ImageView) findViewById(R.id.btn_modify_dietitian);

        rlSendTime = (LinearLayout) findViewById(R.id.rl_send_time);

        txtviewFullCut = (TextView) findViewById(R.id.txtview_confirm_order_full_cut);
        txtviewRecipient = (TextView) findViewById(R.id.txtview_confirm_order_recipient);
        txtviewDefaultAddr = (TextView) findViewById(R.id.txtview_confirm_order_default_address);
        txtviewDefualtPhone = (TextView) findViewById(R.id.txtview_confirm_order_default_phone);
        txtviewSupplier = (TextView) findViewById(R.id.txtview_confirm_order_supplier);
        rclProductLists = (RecyclerView) findViewById(R.id.rclview_confirm_order_product_lists);
        txtviewTotalPoints = (TextView) findViewById(R.id.txtview_confirm_order_total_points);
        imgbtnPopupPointsRule = (ImageButton) findViewById(R.id.imgbtn_confirm_order_popup_points_rule);
        checkboxUsePoints = (CheckBox) findViewById(R.id.checkbox_confirm_order_if_use_points);
        addsubbtnSelectPoints = (AddSubtractionBtnPoint) findViewById(R.id.addsubbtn_confirm_order_select_points);
        checkboxIfInstallBox = (CheckBox) findViewById(R.id.checkbox_confirm_order_if_install_box);
        txtviewTotalCost = (TextView) findViewById(R.id.txtview_confirm_order_total_cost);
        txtviewPointsSub = (TextView) findViewById(R.id.txtview_confirm_order_points_sub);
        txtviewPromoSub = (TextView) findViewById(R.id.txtview_confirm_order_promotion_sub);
        txtviewCanGetPoints = (TextView) findViewById(R.id.txtview_confirm_order_get_points);
        txtviewNeedCost = (TextView) findViewById(R.id.txtview_confirm_order_need_cost);
        btnConfirmOrder = (Button) findViewById(R.id.btn_confirm_order_confirm);
        llUserPoints = (LinearLayout) findViewById(R.id.ll_confirm_order_use_point);
        llChangeSendAddress = (LinearLayout) findViewById(R.id.ll_change_address);
        txtviewConfirmOrderSpmSub = (TextView) findViewById(R.id.txtview_confirm_order_spm_sub);
        // Nested scrolling is turned off so the list lays out at full height and scrolls with the
        // outer ReboundScrollView rather than on its own.
        rclProductLists.setLayoutManager(new ExpandBarLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rclProductLists.setNestedScrollingEnabled(false);
        flSPmDiscount = (FrameLayout) findViewById(R.id.fl_spm_discount);
        llDiscountSelect = (LinearLayout) findViewById(R.id.ll_discount_select);
        llSelectSpmDiscount = (LinearLayout) findViewById(R.id.ll_select_spm_discount);
        tvSpmDiscountSelect = (TextView) findViewById(R.id.tv_spm_discount_select);
        checkboxSpmDiscount = (CheckBox) findViewById(R.id.checkbox_spm_discount);
        llSelectEmpDiscount = (LinearLayout) findViewById(R.id.ll_select_emp_discount);
        tvEmpDiscountSelect = (TextView) findViewById(R.id.tv_emp_discount_select);
        checkboxEmpDiscount = (CheckBox) findViewById(R.id.checkbox_emp_discount);

        tvSendTip = (TextView) findViewById(R.id.tv_send_tip);
        rcvVendorProducts = (RecyclerView) findViewById(R.id.rcv_vendor_products);
        rcvVendorProducts.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initData() {

        // Pattern "#0.00" keeps at least one integer digit and exactly two decimals, e.g. 0.5
        // becomes "0.50" and 147.499 becomes "147.50" under DecimalFormat's default HALF_EVEN
        // rounding.
        df = new DecimalFormat("#0.00");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        orderApi = GlobalRetrofit.getRetrofitDev().create(OrderApi.class);

        // Initial pricing data passed in by the caller, so the first render needs no network call;
        // a null here makes fillData throw NullPointerException.
        mConfirmOrderInfos = (ConfirmOrderInfos) getCommonSerializable();

        // The presence of this extra decides the flow. Without it the cart extras are read, and an
        // empty delectContactMechId lets the server choose the address on the first reload.
        request = (ProductSendInfo) getIntent().getSerializableExtra("request");
        if (request == null) {
            cartOrder = new ConfirmOrder();
            cartOrder.productIds = getIntent().getStringArrayListExtra(EXTRA_CART_ITEMS);
            cartOrder.cityCode = getIntent().getStringExtra(EXTRA_CART_CITY);
            cartOrder.delectContactMechId = "";
        }

        ReboundScrollView scrollView = (ReboundScrollView) findViewById(R.id.scroll_view);
        // Posted so the scroll runs after layout; scrolling straight away could be undone when the
        // list inflates and pushes content down.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        fillData();

    }

    /**
     * Rebuilds the screen from mConfirmOrderInfos, so it runs both at start-up and after every
     * refreshData. It resets the coupon total and the chosen-coupon map, so coupons picked before
     * an address change are dropped, and it clears any nutritionist number entered.
     */
    private void fillData() {
        redPacketAmount = 0;
        promocodeinfo = new HashMap<>();
        dietitianEditModify(false);
        // The callback may arrive later than the rest of fillData; only the first view it returns
        // is kept for the order request.
        SanlianViewController.setVisibility(mConfirmOrderInfos.cityCode, this, mTvSanlian, getCompositeSubscription(), orderApi, new SanlianViewController.ResultListener() {
            @Override
            public void onReturn(List<SanlianView> sanlianViews) {
                if (sanlianViews != null && sanlianViews.size() > 0) {
                    sanlianView = sanlianViews.get(0);
                }
            }
        });
        supplierId = mConfirmOrderInfos.supplierPartyId;
        totalAmount = mConfirmOrderInfos.orderTotalAmt;
        totalPoint = mConfirmOrderInfos.availablePoints;
        // Rounded to two decimals through getDouble and later added, not subtracted, in
        // getNeedCost.
        fullCutAmount = getDouble(mConfirmOrderInfos.cartDiscountAmount);
        // Empty server values leave the previous field values in place, which are "0" on first
        // load.
        if (!TextUtils.isEmpty(mConfirmOrderInfos.empDiscountAmt))
            empDiscountAmt = mConfirmOrderInfos.empDiscountAmt;
        if (!TextUtils.isEmpty(mConfirmOrderInfos.spmPriceDiscountAmt))
            spmDiscountAmt = mConfirmOrderInfos.spmPriceDiscountAmt;

        defaultAddr = mConfirmOrderInfos.defaultAddr;
        // The home-delivery list gets cartItems and this activity as coupon listener;
        // fillViewWithData sets up the courier list the same way.
        confirmOrderAdapter = new ConfirmOrderAdapter(mConfirmOrderInfos.cartItems, mConfirmOrderInfos.cityCode);
        confirmOrderAdapter.setChooseCouponListener(this);
        // Provisional visibility only; fillViewWithData decides again from the chosen discount
        // through setGroupCutEmpDiscountVisible.
        if (getGroupEmpDiscountAmt() != 0)
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.VISIBLE);
        else
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.GONE);

        fillViewWithData();
    }

    // 重新获取下单信息
    private void refreshData() {
        // Reloads pricing for the current address: quickBuyInfo with the quick-buy body,
        // getConfirmOrderInfo with the cart body.
        OperateOrderApi operateOrderApi = GlobalRetrofit.create(OperateOrderApi.class);
        addSubscription((request != null
                ? operateOrderApi.quickBuyInfo(request.cityCode, GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, request)
                : operateOrderApi.getConfirmOrderInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, cartOrder))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<ConfirmOrderInfos>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        dismissLoading();
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<ConfirmOrderInfos> result) {
                        // Only "000" replaces the data and re-renders; any other code shows the
                        // server message and leaves the current screen, coupons and discounts
                        // untouched.
                        switch (result.msgCode) {
                            case "000": {
                                // Replaced before fillData because fillData and everything it
                                // calls read mConfirmOrderInfos.
                                mConfirmOrderInfos = result.result;
                                // 填充数据
                                fillData();
                                freshOnResume = false;
                            }
                            break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    private void fillViewWithData() {
        // A new courier adapter is built on each render, so coupon changes on courier lines become
        // visible here even without notifyDataSetChanged.
        courierAdapter = new ConfirmOrderAdapter(mConfirmOrderInfos.courierCartItems, mConfirmOrderInfos.cityCode);
        rcvVendorProducts.setAdapter(courierAdapter);
        courierAdapter.setChooseCouponListener(this);
        tvDietitianTitle.setText(mConfirmOrderInfos.dietitianText);
        // The hint and title come from the server's dietitianText, so the label can differ per
        // order.
        etDietitian.setHint("请输入" + mConfirmOrderInfos.dietitianText + "编号");

        // The super-member row shows only when the server value exceeds 0.00.
        if (DecimalCalculate.biggerThan(spmDiscountAmt, "0.00")) {
            llSelectSpmDiscount.setVisibility(View.VISIBLE);
            flSPmDiscount.setVisibility(View.VISIBLE);

        } else {
            llSelectSpmDiscount.setVisibility(View.GONE);
            flSPmDiscount.setVisibility(View.GONE);
        }

        // The employee amount is compared by absolute value, so a value such as "-12.5" counts as
        // a 12.5 discount; a non-numeric string would throw NumberFormatException from
        // parseDouble.
        if (DecimalCalculate.biggerThan(Math.abs(Double.parseDouble(empDiscountAmt)) + "", "0.00")) {
            llSelectEmpDiscount.setVisibility(View.VISIBLE);
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.VISIBLE);
        } else {
            llSelectEmpDiscount.setVisibility(View.GONE);
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.GONE);
        }
        // Hides the whole discount chooser when neither discount row is shown.
        if (flSPmDiscount.getVisibility() == View.GONE && llSelectEmpDiscount.getVisibility() == View.GONE)
            llDiscountSelect.setVisibility(View.GONE);

        rclProductLists.setAdapter(confirmOrderAdapter);
        txtviewTotalCost.setText("¥" + df.format(totalAmount));
        // Printed as the raw double, unlike the other amounts, which go through df.
        txtviewFullCut.setText("¥" + fullCutAmount);

        if (fullCutAmount == 0)
            findViewById(R.id.fl_full_cut).setVisibility(View.GONE);
        else
            findViewById(R.id.fl_full_cut).setVisibility(View.VISIBLE);

        // The supplier name comes from the first home-delivery line only; with no such lines the
        // product block and milk-box option are hidden.
        if (mConfirmOrderInfos.cartItems != null && mConfirmOrderInfos.cartItems.size() > 0) {
            txtviewSupplier.setText(mConfirmOrderInfos.cartItems.get(0).cartItem.supplierName);
            findViewById(R.id.ll_product_list).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_install_box).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_product_list).setVisibility(View.GONE);
            findViewById(R.id.ll_install_box).setVisibility(View.GONE);
        }

        if (mConfirmOrderInfos.courierCartItems != null && mConfirmOrderInfos.courierCartItems.size() > 0) {
            findViewById(R.id.ll_title_courier).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_title_courier).setVisibility(View.GONE);
        }

        // redPacketAmount is whatever the coupon handlers left before calling this method;
        // fillData resets it to 0.
        txtviewPromoSub.setText("¥" + df.format(redPacketAmount));
        if (redPacketAmount == 0) {
            findViewById(R.id.fl_promo_count).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fl_promo_count).setVisibility(View.VISIBLE);
        }

        tvSpmDiscountSelect.setText("享受超级会员立减" + spmDiscountAmt + "元");
        tvEmpDiscountSelect.setText("享受员工折扣" + Math.abs(Double.parseDouble(empDiscountAmt)) + "元");
        if (redPacketAmount > 0) {       //使用优惠券,优惠券和折扣不同享
            // With a coupon in use both discounts are zeroed in the request data and their
            // checkboxes greyed, so the server sees neither discount.
            mConfirmOrderInfos.empDiscountAmt = "0";
            mConfirmOrderInfos.spmPriceDiscountAmt = "0";
            checkboxSpmDiscount.setChecked(false);
            checkboxEmpDiscount.setChecked(false);
            tvEmpDiscountSelect.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
            tvSpmDiscountSelect.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
            checkboxEmpDiscount.setButtonDrawable(R.drawable.selector_checkbox_btn_disability_click);
            checkboxSpmDiscount.setButtonDrawable(R.drawable.selector_checkbox_btn_disability_click);
        } else {
            tvEmpDiscountSelect.setTextColor(getResources().getColor(R.color.KBlackColor));
            tvSpmDiscountSelect.setTextColor(getResources().getColor(R.color.KBlackColor));
            checkboxEmpDiscount.setButtonDrawable(R.drawable.selector_checkbox_btn);
            checkboxSpmDiscount.setButtonDrawable(R.drawable.selector_checkbox_btn);

            // Without a coupon the larger discount is applied automatically: with employee "-12.5"
            // and super-member "8", 12.5 > 8 picks the employee discount and sends spm "0". On a
            // tie the super-member discount wins.
            if (DecimalCalculate.biggerThan(Math.abs(Double.parseDouble(empDiscountAmt)) + "", spmDiscountAmt)) {
                mConfirmOrderInfos.empDiscountAmt = empDiscountAmt;
                mConfirmOrderInfos.spmPriceDiscountAmt = "0";
                checkboxEmpDiscount.setChecked(true);
                checkboxSpmDiscount.setChecked(false);
            } else {
                mConfirmOrderInfos.empDiscountAmt = "0";
                mConfirmOrderInfos.spmPriceDiscountAmt = spmDiscountAmt;
                checkboxEmpDiscount.setChecked(false);
                checkboxSpmDiscount.setChecked(true);
            }

        }
        // These read the values just written into mConfirmOrderInfos, so they must run after the
        // choice above.
        setGroupCutEmpDiscountVisible();
        txtviewConfirmOrderSpmSub.setText("¥" + getSpmPriceDiscountAmt());
        if (getSpmPriceDiscountAmt() == 0) {
            flSPmDiscount.setVisibility(View.GONE);
        } else {
            flSPmDiscount.setVisibility(View.VISIBLE);
        }
        // Order matters: refreshPointPart resets the stepper that refreshNeedCostAndPoint reads
        // through getUsedPoint, and the address part is independent.
        refreshPointPart();
        refreshNeedCostAndPoint();
        refreshShippingAddress();
    }

    /**
     * Updates only the points label, stepper and checkbox; cost is recalculated by the caller
     * afterwards.
     */
    private void refreshPointPart() {
        if (isAvailablePoint()) {
            // With getAvailableMaxPoint() = 1500 the label offers 1500 points for 15 yuan. The
            // stepper's value and maximum are both set to that figure, so ticking the box starts
            // at the maximum allowed.
            txtviewTotalPoints.setText("本单可用" + getAvailableMaxPoint() + "分抵扣" + getAvailableMaxPoint() / 100 + "元");
            addsubbtnSelectPoints.setCurrentValue(getAvailableMaxPoint());
            addsubbtnSelectPoints.setMaxValue(getAvailableMaxPoint());

            checkboxUsePoints.setVisibility(View.VISIBLE);
        } else {
            txtviewTotalPoints.setText("有效积分" + totalPoint + "分，本单不可使用");
            txtviewTotalPoints.setGravity(Gravity.RIGHT);

            checkboxUsePoints.setVisibility(View.GONE);
        }
    }

    private void refreshNeedCostAndPoint() {
        // Scale 4 first, then each display rounds HALF_UP from that value: a need cost of 86.495
        // becomes 86.4950, shown as ¥86.50 to pay and 86 obtainable points, one point per yuan.
        bigDecimal = new BigDecimal(getNeedCost()).setScale(4, BigDecimal.ROUND_HALF_UP);
        txtviewCanGetPoints.setText(bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP) + "");

        // Integer division, so 100 points make 1 yuan and any remainder under 100 points takes
        // nothing off; the same division is used in getNeedCost.
        txtviewPointsSub.setText("¥" + (getUsedPoint() / 100));
        txtviewNeedCost.setText("¥" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
        if (getUsedPoint() == 0)
            findViewById(R.id.fl_point_sub).setVisibility(View.GONE);
        else
            findViewById(R.id.fl_point_sub).setVisibility(View.VISIBLE);
    }

    /**
     * Renders the recipient, address text and delivery-time choice for defaultAddr.
     */
    private void refreshShippingAddress() {

        TextView tvMorning = (TextView) findViewById(R.id.tv_ship_morning_title);
        TextView tvEvening = (TextView) findViewById(R.id.tv_ship_evening_title);

        // Each address part falls back to an empty string, so a missing county just drops out of
        // the concatenated city+county+street+address text.
        txtviewRecipient.setText(defaultAddr == null ? "" : defaultAddr.toName);
        txtviewDefualtPhone.setText(defaultAddr == null ? "" : defaultAddr.mobile);
        if (defaultAddr != null) {
            String city = defaultAddr.city == null ? "" : defaultAddr.city;
            String county = defaultAddr.county == null ? "" : defaultAddr.county;
            String street = defaultAddr.street == null ? "" : defaultAddr.street;
            String address = defaultAddr.address == null ? "" : defaultAddr.address;
            txtviewDefaultAddr.setText(city + county + street + address);
        } else {
            txtviewDefaultAddr.setText("");
        }
        // The time slot row appears only for addresses that support distribution, with server
        // titles or the string resources as fallback.
        if (defaultAddr != null && defaultAddr.distribution) {
            tvMorning.setText(TextUtils.isEmpty(defaultAddr.morningSendTitle)?(String) getResources().getText(R.string.morning_send):defaultAddr.morningSendTitle);
            tvEvening.setText(TextUtils.isEmpty(defaultAddr.eveningSendTitle)?(String) getResources().getText(R.string.evening_send):defaultAddr.eveningSendTitle);
            rlSendTime.setVisibility(View.VISIBLE);
            checkBoxMorning.setChecked(true);
            if (!TextUtils.isEmpty(defaultAddr.sendTip)) {
                tvSendTip.setVisibility(View.VISIBLE);
                tvSendTip.setText(defaultAddr.sendTip);
            } else {
                tvSendTip.setVisibility(View.GONE);
            }

        } else {
            rlSendTime.setVisibility(View.GONE);
            // Morning is re-checked even when the row is hidden, and the listeners then uncheck
            // evening, so a hidden slot is sent as "早".
            checkBoxMorning.setChecked(true);
        }
    }

    // 积分超过100且订单金额超过10元时本单可用积分
    private boolean isAvailablePoint() {
        // Both bounds are strict: exactly 100 points or an order of exactly 10.00 does not
        // qualify.
        return totalPoint > 100 && totalAmount > 10;
    }

    // 当前积分可抵扣数额
    private int getAvailableMaxPoint() {
        // Three caps in turn, then rounding down to hundreds. Example: 3500 points on a 158.6
        // order gives 3500, capped to 2000, then to 10% of the amount in cents (1586), then 1586 -
        // 86 = 1500 points. With 150 points on 12.00 it gives 120, rounded to 100.
        int availableMaxPoint = totalPoint;
        if (MAX_AVAILABLE_POIN < availableMaxPoint) availableMaxPoint = MAX_AVAILABLE_POIN;
        if (totalAmount * 100 * 0.1 < availableMaxPoint) availableMaxPoint = (int) (totalAmount * 100 * 0.1);
        return availableMaxPoint - availableMaxPoint % 100;
    }

    /**
     * Employee discount actually applied, read from mConfirmOrderInfos, so it is 0 after the user
     * picks the super-member discount or a coupon; an unparsable or null value also yields 0.
     */
    private double getGroupEmpDiscountAmt() {
        double groupAmt = 0;
        try {
            groupAmt = Double.parseDouble(mConfirmOrderInfos.empDiscountAmt);
        } catch (Exception e) {

        }
        return getDouble(groupAmt);
    }

    /**
     * Same as the employee variant but for the super-member discount, with the same fallback to 0.
     */
    private double getSpmPriceDiscountAmt() {
        double spmAmt = 0;
        try {
            spmAmt = Double.parseDouble(mConfirmOrderInfos.spmPriceDiscountAmt);
        } catch (Exception e) {
        }
        return getDouble(spmAmt);
    }

    /**
     * Full cut and employee discount are added as given, so they lower the cost only when
     * negative. Example: 200 total, 10 coupons, full cut -15, 1500 points (15), employee -12.5,
     * spm 0 gives 200 - 10 - 15 - 15 - 12.5 - 0 = 147.5.
     */
    private double getNeedCost() {
        return totalAmount - redPacketAmount + fullCutAmount - getUsedPoint() / 100 + getGroupEmpDiscountAmt() - getSpmPriceDiscountAmt();
    }

    /**
     * Zero unless the box is ticked and the order qualifies, so hiding the checkbox in
     * refreshPointPart also removes points from the cost.
     */
    private int getUsedPoint() {
        return checkboxUsePoints.isChecked() && isAvailablePoint() ? addsubbtnSelectPoints.getCurrentValue() : 0;
    }

    /**
     * Rounds HALF_UP to two places through BigDecimal, e.g. 3.14159 becomes 3.14 and 19.999
     * becomes 20.0.
     */
    public static double getDouble(double d) {

        double origin = new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return origin;
    }

    /**
     * Loading and error overlays are plain views in this layout, toggled by visibility.
     */
    private void showLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void dismissError() {
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }


    @Override
    public void onChooseClick(int position, String productPromotionId) {
        Intent chooseCoupons = new Intent(this, ChooseCouponActivity.class);
        //传一个标识
        chooseCoupons.putExtra("INDEX", position);
        //可用红包
        GetOrderAvailableRedEnvelopes availableRedEnvelopes = new GetOrderAvailableRedEnvelopes(GlobalHttpConfig.UID, productPromotionId, getUsedConpons(), mConfirmOrderInfos.cartItems.get(position).cartItem.cityCode);
        chooseCoupons.putExtra("CHOSSE_COUPONS", availableRedEnvelopes);
        chooseCoupons.putExtra("cityCode", mConfirmOrderInfos.cartItems.get(position).cartItem.cityCode);
        chooseCoupons.putExtra("itemSeqId", mConfirmOrderInfos.cartItems.get(position).cartItem.itemSeqId);
        chooseCoupons.putExtra("from", "quickby");
        chooseCoupons.putExtra("type", 2);    //type, 1代表物流配送，2代表送货上门
        startActivity(chooseCoupons);

    }

    @Override
    public void onVendorChooseClick(int position, String productPromotionId) {
        Intent chooseCoupons = new Intent(this, ChooseCouponActivity.class);
        //传一个标识
        chooseCoupons.putExtra("INDEX", position);
        //可用红包
        GetOrderAvailableRedEnvelopes availableRedEnvelopes = new GetOrderAvailableRedEnvelopes(GlobalHttpConfig.UID, productPromotionId, getUsedConpons(), mConfirmOrderInfos.courierCartItems.get(position).cartItem.cityCode);
        chooseCoupons.putExtra("CHOSSE_COUPONS", availableRedEnvelopes);
        chooseCoupons.putExtra("cityCode", mConfirmOrderInfos.courierCartItems.get(position).cartItem.cityCode);
        chooseCoupons.putExtra("itemSeqId", mConfirmOrderInfos.courierCartItems.get(position).cartItem.itemSeqId);
        chooseCoupons.putExtra("from", "quickby");
        chooseCoupons.putExtra("type", 1);    //type, 1代表物流配送，2代表送货上门
        startActivity(chooseCoupons);
    }

    /** The coupons chosen on these lines, added up. */
    private static double couponSum(List<OrderInfo> lines) {
        // Lines without a coupon are skipped and a null list sums to 0; e.g. coupons of 5 and 10
        // give 15. A non-numeric promoMoney throws NumberFormatException.
        double sum = 0;
        for (int i = 0; lines != null && i < lines.size(); i++) {
            if (lines.get(i).cartItem.coupon != null) {
                sum += Double.parseDouble(lines.get(i).cartItem.coupon.getPromoMoney());
            }
        }
        return sum;
    }

    @Override
    public void onConponCancelClick(int position) {
        Coupon mCoupon = mConfirmOrderInfos.cartItems.get(position).cartItem.coupon;
        if (mCoupon != null) {
            try {
                JSONObject o = new JSONObject();
                o.put("优惠券名称", mCoupon.getPromoName());
                ZhugeSDK.getInstance().track(MyApplication.app(), "放弃使用优惠券", o);
            } catch (Exception e) {
                LogUtils.e(e);
            }

            String itemSeqId = mConfirmOrderInfos.cartItems.get(position).cartItem.itemSeqId;
            // Dropping the map entry keeps the coupon out of the order request and out of
            // getUsedConpons for later pickers.
            promocodeinfo.remove(itemSeqId);
            // Subtracted rather than recomputed; once the total reaches 0, fillViewWithData
            // re-enables the discounts and reapplies the larger one.
            redPacketAmount -= Double.parseDouble(mCoupon.getPromoMoney());
            mConfirmOrderInfos.cartItems.get(position).cartItem.coupon = null;
            confirmOrderAdapter.notifyDataSetChanged();
            fillViewWithData();
        }
    }

    @Override
    public void onVendorConponCancelClick(int position) {
        Coupon mCoupon = mConfirmOrderInfos.courierCartItems.get(position).cartItem.coupon;
        if (mCoupon != null) {
            try {
                JSONObject o = new JSONObject();
                o.put("优惠券名称", mCoupon.getPromoName());
                ZhugeSDK.getInstance().track(MyApplication.app(), "放弃使用优惠券", o);
            } catch (Exception e) {
                LogUtils.e(e);
            }

            String itemSeqId = mConfirmOrderInfos.courierCartItems.get(position).cartItem.itemSeqId;
            promocodeinfo.remove(itemSeqId);
            redPacketAmount -= Double.parseDouble(mCoupon.getPromoMoney());
            mConfirmOrderInfos.courierCartItems.get(position).cartItem.coupon = null;
            courierAdapter.notifyDataSetChanged();
            fillViewWithData();
        }
    }

    /**
     * 获取正在使用的优惠券 ;例 A1,A2,A3
     */
    public String getUsedConpons() {

        String s = "";
        // Returns "" for a null or empty map; otherwise it joins the promoIds in HashMap iteration
        // order, which is unspecified.
        if (promocodeinfo != null && promocodeinfo.size() != 0) {

            StringBuilder sb = new StringBuilder();

            Iterator<Map.Entry<String, String>> iter = promocodeinfo.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                sb.append(entry.getValue() + ",");
            }
            // Cuts at the last comma to drop the trailing separator, e.g. "P1,P2," becomes
            // "P1,P2".
            s = sb.toString().substring(0, sb.toString().lastIndexOf(","));
        }
        return s;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {

        // The null check means the bus is subscribed at most once per activity instance, so events
        // are not handled twice if this method runs again.
        if (mRxBus == null) {
            mRxBus = RxBus.EventBus();
            addSubscription(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
                @Override
                public void call(Object event) {

                    // Only reacts when the edited address is the one in use; edits to other
                    // addresses are ignored.
                    if (event instanceof UpdateSelectedAdressEvent) {
                        LogUtils.e("quick+UpdateSelectedAdressEvent");
                        UpdateSelectedAdressEvent selected = (UpdateSelectedAdressEvent) event;
                        if (defaultAddr != null && defaultAddr.contactMechId != null && defaultAddr.contactMechId.equals(selected.getOldContactMechId())) {
                            if (request != null) {
                                // Clearing the id lets the server pick the address again on
                                // reload.
                                request.contactMechId = "";
                            } else {
                                cartOrder.delectContactMechId = "";
                            }
                            refreshData();
                        }
                    } else if (event instanceof ConponSelectEvent) {
                        // The event carries the index and type sent by onChooseClick or
                        // onVendorChooseClick; type 2 updates cartItems, type 1 updates
                        // courierCartItems, and other types change no line.
                        ConponSelectEvent conponSelectEvent = (ConponSelectEvent) event;
                        if (conponSelectEvent.getType() == 2) {
                            String itemSeqId = mConfirmOrderInfos.cartItems.get(conponSelectEvent.getIndex()).cartItem.itemSeqId;
                            String promoId = conponSelectEvent.getCoupon().getPromoId();
                            promocodeinfo.put(itemSeqId, promoId);
                            mConfirmOrderInfos.cartItems.get(conponSelectEvent.getIndex()).cartItem.coupon = conponSelectEvent.getCoupon();
                            confirmOrderAdapter.notifyDataSetChanged();
                        } else if (conponSelectEvent.getType() == 1) {
                            String itemSeqId = mConfirmOrderInfos.courierCartItems.get(conponSelectEvent.getIndex()).cartItem.itemSeqId;
                            String promoId = conponSelectEvent.getCoupon().getPromoId();
                            promocodeinfo.put(itemSeqId, promoId);
                            mConfirmOrderInfos.courierCartItems.get(conponSelectEvent.getIndex()).cartItem.coupon = conponSelectEvent.getCoupon();
                            courierAdapter.notifyDataSetChanged();
                        }

                        // Every line's coupon counts, as the server takes each off.
                        redPacketAmount = couponSum(mConfirmOrderInfos.cartItems) + couponSum(mConfirmOrderInfos.courierCartItems);
                        // Re-renders after the recompute, which also greys out the discounts
                        // because the coupon total is now positive.
                        fillViewWithData();
                        try {
                            JSONObject o = new JSONObject();
                            o.put("优惠券名称", conponSelectEvent.getCoupon().getPromoName());
                            ZhugeSDK.getInstance().track(MyApplication.app(), "选择优惠券", o);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    } else if (event instanceof BuySelectAddressEvent) {
                        // Picked address: stored in whichever request body is active, then pricing
                        // is reloaded. For quick buy the city follows the address so prices come
                        // for the right city.
                        BuySelectAddressEvent selected = (BuySelectAddressEvent) event;
                        if (request != null) {
                            request.contactMechId = selected.getContactMechId();
                            request.cityCode = selected.getAddrInfo().cityId;
                        } else {
                            cartOrder.delectContactMechId = selected.getContactMechId();
                        }
                        refreshData();
                    }

                }
            }));
        }

        // Tapping a row only checks its box; the two listeners below uncheck the other box, so at
        // most one slot is selected at a time.
        llMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxMorning.setChecked(true);
            }
        });

        llEvening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxEvening.setChecked(true);
            }
        });

        checkBoxMorning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    checkboxEvening.setChecked(false);
            }
        });
        checkboxEvening.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    checkBoxMorning.setChecked(false);
            }
        });

        // Retrying reruns initData, which rebuilds from the intent and the passed data rather than
        // calling the server.
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissError();
                initData();
            }
        });

        // 是否使用积分
        findViewById(R.id.ll_check_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row does nothing unless the order qualifies for points.
                if (isAvailablePoint())
                    checkboxUsePoints.setChecked(!checkboxUsePoints.isChecked());
            }
        });
        findViewById(R.id.ll_install_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxIfInstallBox.setChecked(!checkboxIfInstallBox.isChecked());
            }
        });
        // Each stepper change recalculates the need cost and shown points.
        addsubbtnSelectPoints.setOnPointChangeListener(new AddSubtractionBtnPoint.OnPointChangeListener() {
            @Override
            public void onPointChange(int usePoint) {
                refreshNeedCostAndPoint();
            }
        });
        //支持点击checkbox的按钮也可以是否要积分
        addSubscription(RxCompoundButton.checkedChanges(checkboxUsePoints).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // RxBinding also emits the current state on subscribe, so the points block starts
                // hidden unless the box is already ticked.
                if (aBoolean && isAvailablePoint())
                    llUserPoints.setVisibility(View.VISIBLE);
                else
                    llUserPoints.setVisibility(View.GONE);
                refreshNeedCostAndPoint();
            }
        }));
        //更改收货地址
        addSubscription(RxView.clicks(llChangeSendAddress).throttleFirst(1L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                goToSelectAddress();
            }
        }));

        //确认订单
        addSubscription(RxView.clicks(btnConfirmOrder).throttleFirst(1L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // Address checks run before anything is sent: an address is required.
                if (defaultAddr == null) {
                    GeneralUtils.showToast("请选择配送地址");
                    return;
                }

                // An address outside any delivery block (null or "-1") is accepted only when the
                // order has courier lines.
                if ((defaultAddr.belongBlockId == null || defaultAddr.belongBlockId.equals("-1"))
                        && (mConfirmOrderInfos.courierCartItems == null || mConfirmOrderInfos.courierCartItems.size() <= 0)) {
                    GeneralUtils.showToast("抱歉，该地址暂不能配送！请重新选择");
                    return;
                }

                // The map of chosen coupons, used points as a string and the milk-box flag ("Y" or
                // "N") go into the request.
                CreateAppOrder createAppOrder = new CreateAppOrder(GlobalHttpConfig.UID, defaultAddr.contactMechId, mConfirmOrderInfos.companyId, promocodeinfo, getUsedPoint() + "", checkboxIfInstallBox.isChecked() ? "Y" : "N");
                // The client's own total goes along as the create pay amount, formatted by df,
                // e.g. "147.50".
                createAppOrder.setOrderCreatePayAmount(df.format(getNeedCost()));
                // Only the discount chosen on screen is non-zero here, because the chooser writes
                // "0" into the other field.
                createAppOrder.empDiscountAmt = mConfirmOrderInfos.empDiscountAmt;
                createAppOrder.spmDiscountAmt = mConfirmOrderInfos.spmPriceDiscountAmt;
                // Evening maps to "晚" and anything else, including no slot ticked, to "早".
                if (checkboxEvening.isChecked())
                    createAppOrder.sendTime = "晚";
                else
                    createAppOrder.sendTime = "早";
                // Only a number confirmed through the lookup dialog reaches tvDietitian; text
                // still in the edit field is not sent.
                if (!TextUtils.isEmpty(tvDietitian.getText().toString()))
                    createAppOrder.setNutritionistNumber(tvDietitian.getText().toString());
                createAppOrder.orderCreatType = "quick";
                // The activity type is null when no sanlian view was loaded; only the
                // "discountCoupon" category is checked for eligibility before ordering.
                createAppOrder.activityType =sanlianView==null?null:sanlianView.getImgCategory();
                //是否为三联卡活动用户
                if (sanlianView!=null&&"discountCoupon".equals(sanlianView.getImgCategory()))
                    orderThreeMonthActivityVild(createAppOrder);
                else
                    createOrder(createAppOrder);
            }
        }));
        addSubscription(RxView.clicks(imgbtnPopupPointsRule).throttleFirst(1L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                IntegralRulePopup.newInstace().show(getSupportFragmentManager(), "IntegralRulePopup");
            }
        }));
        //营养师
        addSubscription(RxView.clicks(btnModifyDietitian).throttleFirst(1L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dietitianEditModify(true);
            }
        }));

        addSubscription(RxView.clicks(btnConfirmDietitian).throttleFirst(1L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (defaultAddr == null) {
                    showToast("请先选中配送地址");
                } else
                    dietitianEditConfirm(etDietitian.getText().toString());
            }
        }));
        // Shows the nutritionist numbering rule as an image popup.
        addSubscription(RxView.clicks(findViewById(R.id.about_dietitian)).throttleFirst(1L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                OneBtnWithClosePopup showInfoPopup = new OneBtnWithClosePopup();
                Bundle additionData = new Bundle();
                additionData.putString("info", "https://static.example/newapp/images/map/yysyq.png");
                additionData.putString("btnTitle", "晨露健康顾问编号规则");
                showInfoPopup.setArguments(additionData);
                showInfoPopup.show(getSupportFragmentManager(),"");
            }
        }));
        //员工或者超级会员折扣
        llSelectEmpDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {     //员工折扣
                // Discount switches only work while no coupon is applied, because coupons and
                // discounts cannot be combined.
                if (!DecimalCalculate.biggerThan(redPacketAmount + "", "0.00")) {
                    {
                        checkboxEmpDiscount.setChecked(true);
                        checkboxSpmDiscount.setChecked(false);
                        // Applies the employee discount from the saved server value and clears the
                        // other, then refreshes the affected rows and the need cost.
                        mConfirmOrderInfos.empDiscountAmt = empDiscountAmt;
                        mConfirmOrderInfos.spmPriceDiscountAmt = "0";
                        setGroupCutEmpDiscountVisible();
                        txtviewConfirmOrderSpmSub.setText("¥" + getSpmPriceDiscountAmt());
                        if (getSpmPriceDiscountAmt() == 0) {
                            flSPmDiscount.setVisibility(View.GONE);
                        } else {
                            flSPmDiscount.setVisibility(View.VISIBLE);
                        }
                        refreshNeedCostAndPoint();
                    }
                }

            }
        });

        llSelectSpmDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {     //超级会员折扣
                // Super-member twin of the handler above, under the same no-coupon rule.
                if (!DecimalCalculate.biggerThan(redPacketAmount + "", "0.00")) {
                    {
                        checkboxSpmDiscount.setChecked(true);
                        checkboxEmpDiscount.setChecked(false);
                        mConfirmOrderInfos.spmPriceDiscountAmt = spmDiscountAmt;
                        mConfirmOrderInfos.empDiscountAmt = "0";
                        setGroupCutEmpDiscountVisible();
                        txtviewConfirmOrderSpmSub.setText("¥" + getSpmPriceDiscountAmt());
                        if (getSpmPriceDiscountAmt() == 0) {
                            flSPmDiscount.setVisibility(View.GONE);
                        } else {
                            flSPmDiscount.setVisibility(View.VISIBLE);
                        }
                        refreshNeedCostAndPoint();
                    }
                }
            }
        });
    }

    /**
     * Shows the applied employee discount row only when its rounded value is non-zero.
     */
    public void setGroupCutEmpDiscountVisible() {
        mTxtviewConfirmOrderGroupCutEmpDiscount.setText("¥" + getGroupEmpDiscountAmt());
        if (getGroupEmpDiscountAmt() == 0) {
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.GONE);
        } else {
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.VISIBLE);
        }
    }

    private void goToSelectAddress() {
        // Opens the address picker in selection mode; the choice comes back as a
        // BuySelectAddressEvent.
        Intent goToAddrModification = new Intent(this, MyAddressActivity.class);
        goToAddrModification.putExtra("supplierId", supplierId);
        goToAddrModification.putExtra("contactMechId", defaultAddr == null ? "" : defaultAddr.contactMechId);
        // Without an address yet, the order's city is used so the picker can list addresses for
        // it.
        goToAddrModification.putExtra("cityCode", defaultAddr == null ? mConfirmOrderInfos.cityCode : defaultAddr.cityId);
        goToAddrModification.putExtra("selectAdd", true);
        goToAddrModification.putExtra("functionType", "quick");
        // isSupplier is "Y" only for orders with home-delivery lines and no courier lines.
        goToAddrModification.putExtra("isSupplier", ((mConfirmOrderInfos.cartItems != null) && (mConfirmOrderInfos.cartItems.size() != 0)) && (mConfirmOrderInfos.courierCartItems == null || mConfirmOrderInfos.courierCartItems.size() == 0) ? "Y" : "N");
        startActivity(goToAddrModification);
    }

    //校验三连公式活动的下单资格，未超限时直接下单
    private void orderThreeMonthActivityVild(CreateAppOrder createAppOrder) {
        // Asks the server whether the user may order under this activity; the order itself is only
        // placed from the callbacks below.
        addSubscription(orderApi.orderThreeMonthActivityVild(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, createAppOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<ThreeMonthActivityVild>>() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<ThreeMonthActivityVild> result) {
                        switch (result.msgCode) {
                            // Codes 315 and 316 stop for the user with the server's message; any
                            // other code goes straight to createOrder.
                            case "315":
                            case "316":
                                dismissLoadingPopup();
                                final SanlianCheckPopup sanlianCheckPopup  = SanlianCheckPopup.newInstance(result.msgText);
                                sanlianCheckPopup.setDialogListener(new SanlianCheckPopup.DialogListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // Confirming the popup closes this screen without
                                        // ordering.
                                        sanlianCheckPopup.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        // Cancelling places the order anyway with the prepared
                                        // request.
                                        createOrder(createAppOrder);
                                        sanlianCheckPopup.dismiss();
                                    }

                                    @Override
                                    public void onRuleClick() {
                                        Intent intent  = new Intent(QuikBuyInfoActivity.this, WebBrowserContainerActivity.class);
                                        // Opens the activity rule page supplied in the result.
                                        intent.putExtra("actionUrl",result.result.getActivityRule());
                                        startActivity(intent);
                                    }
                                });
                                sanlianCheckPopup.show(getSupportFragmentManager(),"");
                                break;
                            default:
                                createOrder(createAppOrder);
                                break;
                        }

                    }
                }));
    }

    private void createOrder(CreateAppOrder createAppOrder) {
        // The pay amount is compared with the monthly points left; e.g. "147.50" against a
        // remaining "80" shows the cap notice first, and the order proceeds only after the
        // non-cancelable dialog is read.
        if (!TextUtils.isEmpty(mConfirmOrderInfos.remainingPoint) && DecimalCalculate.biggerThan(createAppOrder.orderCreatePayAmount, mConfirmOrderInfos.remainingPoint)) {
            ShowInfoDialog showInfoDialog = ShowInfoDialog.newInstance("您当月可获积分数量已达上限", "确定");
            showInfoDialog.setCancelable(false);
            showInfoDialog.setAfterReadInfoListener(new ShowInfoDialog.InfoDialogListener() {
                @Override
                public void afterReadInfo() {
                    ComfirmCreateOrder(createAppOrder);
                }
            });
            showInfoDialog.show(getSupportFragmentManager(), null);
        } else ComfirmCreateOrder(createAppOrder);
    }

    /**
     * 下单
     */
    private void ComfirmCreateOrder(final CreateAppOrder createAppOrder) {
        // Quick buy and cart orders use different endpoints but the same request body and pay
        // result.
        addSubscription((request != null
                ? orderApi.quickBuy(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, createAppOrder)
                : orderApi.createAppOrder(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, createAppOrder))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<GetPayParam>>() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        LogUtils.e(e);
                        dismissLoadingPopup();
                        // A failed order that carried coupons is also reported to analytics.
                        if (createAppOrder.promocodeinfo != null && createAppOrder.promocodeinfo.size() != 0) {
                            ZhugeSDK.getInstance().track(getApplicationContext(), "使用优惠券支付失败");
                        }
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<GetPayParam> result) {
                        dismissLoadingPopup();
                        switch (result.msgCode) {
                            case "000": {

                                try {
                                    JSONObject obj = new JSONObject();
                                    // Receiver name, phone and address go through
                                    // AppLocalUtils.encyptPwd before being tracked; bigDecimal
                                    // must already hold the need cost from
                                    // refreshNeedCostAndPoint.
                                    obj.put("产品项数量", mConfirmOrderInfos.cartItems.size());
                                    obj.put("收货人", AppLocalUtils.encyptPwd(defaultAddr.toName));//脱敏处理
                                    obj.put("手机号码", AppLocalUtils.encyptPwd(defaultAddr.mobile));
                                    obj.put("收货地址", AppLocalUtils.encyptPwd(defaultAddr.address));
                                    obj.put("是否安装奶箱", checkboxIfInstallBox.isChecked() ? "Y" : "N");
                                    obj.put("总计金额", df.format(totalAmount) + "");
                                    obj.put("红包抵扣", redPacketAmount + "");
                                    obj.put("积分抵扣", getUsedPoint() / 100);
                                    obj.put("满减抵扣", fullCutAmount);
                                    obj.put("可获积分", bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP));
                                    obj.put("还需支付", df.format(getNeedCost()));
                                    obj.put("点击配送时间",("晚").equals(createAppOrder.sendTime)?"夜配":"晨配");
                                    ZhugeSDK.getInstance().track(MyApplication.app(), "创建订单", obj);
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                                GetPayParam getPayParam = result.result;
                                // The order is placed, so the cart and product pages it came
                                // from close too.
                                MyApplication.app().finishShopCartActivity();
                                MyApplication.app().finishProductActivity();
                                finish();
                                // "Y" means nothing is left to pay, so the order id goes to the
                                // success screen; otherwise the pay params and the address city go
                                // to the payment chooser.
                                if ("Y".equals(getPayParam.getIsPayFinished())) {
                                    startActivityWithStringExtra(Pay0SuccessActivity.class, result.result.getOrderId());
                                } else {
                                    Intent gotoPay = new Intent(QuikBuyInfoActivity.this, PayModeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("getPayParam", getPayParam);
                                    bundle.putString("cityCode", mConfirmOrderInfos.defaultAddr.cityId);
                                    gotoPay.putExtras(bundle);
                                    startActivity(gotoPay);
                                }

                                finish();
                            }
                            break;
                            default:
                                // Any non-"000" code shows the server text with its code appended,
                                // and the screen stays open so the user can retry.
                                if (createAppOrder.promocodeinfo != null && createAppOrder.promocodeinfo.size() != 0) {
                                    ZhugeSDK.getInstance().track(getApplicationContext(), "使用优惠券支付失败");
                                }
                                ShowInfoDialog.newInstance(result.msgText + "(" + result.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                break;
                        }
                    }
                }));
    }

    /**
     * Resets the nutritionist block to edit mode, discarding both the typed and the confirmed
     * number.
     */
    public void dietitianEditModify(boolean focus) {
        tvDietitian.setText("");
        tvDietitian.setVisibility(View.GONE);
        btnModifyDietitian.setVisibility(View.GONE);

        btnConfirmDietitian.setVisibility(View.VISIBLE);

        etDietitian.setText("");
        etDietitian.setVisibility(View.VISIBLE);
        // The cursor goes to the end of the text, which is empty after the reset; without focus
        // the field is just cleared.
        if (focus) {
            etDietitian.requestFocus();
            etDietitian.setSelection(etDietitian.getText().toString().length());
        } else {
            etDietitian.clearFocus();
        }
    }

    public void dietitianEditConfirm(final String str) {
        // Blank or whitespace-only input is refused before any request.
        if (TextUtils.isEmpty(str.trim())) {
            showToast("输入不能为空");
        } else {
            hintKeyboard();
            // The number is looked up for the city of the current address; a missing address sends
            // an empty city.
            addSubscription(orderApi.getDietitianInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN, str, defaultAddr == null ? "" : defaultAddr.cityId).compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                    .subscribe(new Subscriber<DataResult<String>>() {
                        @Override
                        public void onStart() {
                            showLoadingPopup();
                        }

                        @Override
                        public void onCompleted() {
                            dismissLoadingPopup();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingPopup();
                            LogUtils.e(e);
                            showError(e);
                        }

                        @Override
                        public void onNext(DataResult<String> result) {
                            // On success the server result is shown in a confirmation dialog. Its
                            // confirm callback only closes it, leaving the field editable, while
                            // its cancel callback stores the number.
                            if ("000".equals(result.msgCode)) {
                                final ContentAndTitleDialog dialog = ContentAndTitleDialog.newInstance("提示", String.format("您添加的晨露健康顾问为【%s】", result.result), "修改", "保存");
                                dialog.show(getSupportFragmentManager(), null);
                                dialog.setDialogListener(new ContentAndTitleDialog.DialogListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        // Stores the number for the order and switches the block
                                        // to its read-only view with the modify button.
                                        tvDietitian.setText(str);
                                        tvDietitian.setVisibility(View.VISIBLE);
                                        btnModifyDietitian.setVisibility(View.VISIBLE);

                                        btnConfirmDietitian.setVisibility(View.GONE);

                                        etDietitian.setVisibility(View.GONE);
                                    }
                                });

                            } else {
                                showResultMsg(result);
                            }
                        }
                    }));
        }
    }
}
