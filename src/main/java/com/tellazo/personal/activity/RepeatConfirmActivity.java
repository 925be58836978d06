/*
 * Shows the confirmation screen for renewing an earlier order and submits the renewal. initData
 * reads the RepeatConfirm extra, and fetchUsrConfirmOrderInfo loads the order details for it.
 * fillviewwithdata then fills the product lists, discounts, points and address, and recomputes the
 * payable amount from shared fields: totalAmount, redPacketAmount, fullCutAmount, the chosen
 * points and the applied employee discount. Coupon, address and discount changes arrive through
 * adapter callbacks, RxBus events and click handlers; each one updates those fields and then
 * refetches or redraws. Submitting builds a CreateAppOrder, optionally has the server check a
 * campaign, creates the order through RepeatApi.renewOrder and moves on to the payment or paid
 * screen. Subscriptions are collected in mCompositeSubscription and cleared on destroy.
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
import com.tellazo.personal.api.OrderApi;
import com.tellazo.personal.api.RepeatApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.BuySelectAddressEvent;
import com.tellazo.personal.model.Event.ConponCancelEvent;
import com.tellazo.personal.model.Event.ConponSelectEvent;
import com.tellazo.personal.model.Event.UpdateSelectedAdressEvent;
import com.tellazo.personal.model.HttpReqBody.ConfirmOrder;
import com.tellazo.personal.model.HttpReqBody.CreateAppOrder;
import com.tellazo.personal.model.HttpReqBody.GetOrderAvailableRedEnvelopes;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.ConfirmOrderInfos;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.model.entity.OrderRepeat.RepeatConfirm;
import com.tellazo.personal.model.entity.SanlianView;
import com.tellazo.personal.model.entity.ThreeMonthActivityVild;
import com.tellazo.personal.popup.ContentAndTitleDialog;
import com.tellazo.personal.popup.DialogPopupHelper;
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
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the adapters' ChooseCouponListener, so both product lists report coupon picks and
 * cancellations back here by list position.
 */
public class RepeatConfirmActivity extends BaseActivity implements ConfirmOrderAdapter.ChooseCouponListener {
    /**
     * Latest order details from the server, replaced on every successful fetch. Its empDiscountAmt
     * and spmPriceDiscountAmt are rewritten locally so that they hold whichever member discount is
     * currently applied.
     */
    public ConfirmOrderInfos mConfirmOrderInfos;
    /**
     * Delivery address in use. It is only overwritten when a response carries an address, so a
     * response without one keeps the previous address.
     */
    public AddrInfo defaultAddr;
    /**
     * Taken from orderTotalAmt and used as the starting value in getNeedCost.
     */
    public double totalAmount = 0;             // 订单总价
    /**
     * Sum of the promoAmoutMap values, rebuilt by refreshRedPacketAmout. Any value above zero
     * turns off both member discount options.
     */
    private double redPacketAmount = 0;        // 代金券
    /**
     * Comes from cartDiscountAmount rounded to two decimals and is added as is in getNeedCost, so
     * the sign sent by the server decides the direction.
     */
    public double fullCutAmount = 0;             // 满减
    /**
     * Points the user holds (availablePoints); points can only be used when this exceeds 100.
     */
    public int totalPoint;
    private TextView txtviewRecipient, txtviewDefaultAddr, txtviewDefualtPhone, txtviewSupplier, txtviewTotalPoints,
            txtviewTotalCost, txtviewPointsSub, txtviewPromoSub, txtviewCanGetPoints, txtviewNeedCost,
            txtviewFullCut, tvSpmDiscountSelect, txtviewConfirmOrderSpmSub, tvEmpDiscountSelect;
    private LinearLayout rlSendTime, llEvening, llMorning, llDiscountSelect;
    private FrameLayout flSPmDiscount;
    private RecyclerView rclProductLists, rcvVendorProducts;
    private CheckBox checkBoxMorning, checkboxIfInstallBox, checkboxUsePoints, checkboxEvening, checkboxEmpDiscount, checkboxSpmDiscount;
    /**
     * Copied from the address in refreshShippingAddress; submission reads
     * defaultAddr.contactMechId directly.
     */
    private String contactMechId;
    private ImageButton imgbtnPopupPointsRule;
    private AddSubtractionBtnPoint addsubbtnSelectPoints;
    /**
     * Upper bound on points per order. getAvailableMaxPoint takes the smallest of this, the points
     * held and ten percent of the total.
     */
    private final int MAX_AVAILABLE_POIN = 2000;
    private TextView tvDietitianTitle;
    private EditText etDietitian;
    private TextView tvDietitian;
    private Button btnConfirmDietitian;
    private ImageView btnModifyDietitian;
    /**
     * Holds request, click and event-bus subscriptions. It is created in initData, which therefore
     * has to run before initListener adds to it, and it is cleared on destroy.
     */
    public CompositeSubscription mCompositeSubscription;
    private Button btnConfirmOrder;
    public RepeatApi mRepeatApi;
    /**
     * Parcelable extra from the launching Intent. Its cityCode, orderId and delectContactMechId
     * drive each fetch, and the address handlers rewrite them.
     */
    private RepeatConfirm repeatConfirm;
    private LinearLayout llUserPoints;
    private LinearLayout llChangeSendAddress;
    /**
     * Two-decimal formatter built in initData with '.' as the separator, so 12.5 prints as 12.50
     * in any locale. It also formats the pay amount that is sent to the server.
     */
    private DecimalFormat df;

    /**
     * Adapter for cartItems; coupon events from the bus resolve their index against this list.
     */
    public ConfirmOrderAdapter confirmOrderAdapter;
    /**
     * Adapter for courierCartItems, shown in the vendor list.
     */
    public ConfirmOrderAdapter courierOrderAdapter;
    private RxBus mRxBus;
    /**
     * Maps each cart item's itemSeqId to the promoId chosen for it, so each item holds at most one
     * coupon. It is sent with the order and joined by getUsedConpons.
     */
    private HashMap<String, String> promocodeinfo;
    /**
     * Same keys as promocodeinfo, holding each coupon amount as a decimal string. Entries are put
     * into and removed from both maps together, and both maps are recreated on each fetch.
     */
    private HashMap<String, String> promoAmoutMap;    // 红包金额
    /**
     * Payable amount at scale 4 from the last refreshNeedCostAndPoint. The order analytics reuse
     * it for the points figure.
     */
    private BigDecimal bigDecimal;
    private TextViewBorder mTvSanlian;
    /**
     * First entry that SanlianViewController returns for the city, or null. Its image category
     * decides whether submission asks the server to check a campaign first.
     */
    private SanlianView sanlianView;

    //---------- 关于员工折扣和超会立减 ----------
    private String empDiscountAmt = "0";    //员工折扣
    /**
     * empDiscountAmt and spmDiscountAmt keep the amounts the server offers, as strings, while
     * mConfirmOrderInfos holds the one actually applied. A discount set to "0" there can therefore
     * be switched back on from these fields. The employee amount is always compared by its
     * absolute value.
     */
    private String spmDiscountAmt = "0";    //超会立减
    private TextView mTxtviewConfirmOrderGroupCutEmpDiscount;
    private LinearLayout mFlConfirmOrderGroupCutEmpDiscount;
    private String belongPartyId;
    private LinearLayout llSelectSpmDiscount;
    private LinearLayout llSelectEmpDiscount;
    private TextView tvSendTip;
    /**
     * supplierPartyId from the response, passed on to the address picker.
     */
    public String supplierId;

    /**
     * Clears the subscriptions, so no network result or bus event reaches the views after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }

    /**
     * Binds every view once. Both product lists get vertical layout managers.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_confirm_orders);

        tvDietitianTitle = findViewById(R.id.tv_dietitian_title);
        mTvSanlian = findViewById(R.id.tv_sanlian);
        mTxtviewConfirmOrderGroupCutEmpDiscount = findViewById(R.id.txtview_confirm_order_group_cut_emp_discount);
        mFlConfirmOrderGroupCutEmpDiscount = findViewById(R.id.fl_confirm_order_group_cut_emp_discount);
        llMorning = findViewById(R.id.ll_send_time_morning);
        llEvening = findViewById(R.id.ll_send_time_evening);
        checkBoxMorning = findViewById(R.id.checkbox_ship_morning);
        checkboxEvening = findViewById(R.id.checkbox_ship_evening);
        etDietitian = findViewById(R.id.et_dietitian);
        tvDietitian = findViewById(R.id.tv_dietitian);
        btnConfirmDietitian = findViewById(R.id.btn_confirm_dietitian);
        btnModifyDietitian = findViewById(R.id.btn_modify_dietitian);
        rlSendTime = findViewById(R.id.rl_send_time);
        txtviewRecipient = findViewById(R.id.txtview_confirm_order_recipient);
        txtviewFullCut = findViewById(R.id.txtview_confirm_order_full_cut);
        txtviewDefaultAddr = findViewById(R.id.txtview_confirm_order_default_address);
        txtviewDefualtPhone = findViewById(R.id.txtview_confirm_order_default_phone);
        txtviewSupplier = findViewById(R.id.txtview_confirm_order_supplier);
        rclProductLists = findViewById(R.id.rclview_confirm_order_product_lists);
        txtviewTotalPoints = findViewById(R.id.txtview_confirm_order_total_points);
        imgbtnPopupPointsRule = findViewById(R.id.imgbtn_confirm_order_popup_points_rule);
        checkboxUsePoints = findViewById(R.id.checkbox_confirm_order_if_use_points);
        checkboxIfInstallBox = findViewById(R.id.checkbox_confirm_order_if_install_box);
        addsubbtnSelectPoints = findViewById(R.id.addsubbtn_confirm_order_select_points);
        txtviewTotalCost = findViewById(R.id.txtview_confirm_order_total_cost);
        txtviewPointsSub = findViewById(R.id.txtview_confirm_order_points_sub);
        txtviewPromoSub = findViewById(R.id.txtview_confirm_order_promotion_sub);
        txtviewCanGetPoints = findViewById(R.id.txtview_confirm_order_get_points);
        txtviewNeedCost = findViewById(R.id.txtview_confirm_order_need_cost);
        btnConfirmOrder = findViewById(R.id.btn_confirm_order_confirm);
        llUserPoints = findViewById(R.id.ll_confirm_order_use_point);
        llChangeSendAddress = findViewById(R.id.ll_change_address);
        // Nested scrolling is switched off, so scroll gestures go to the enclosing
        // ReboundScrollView rather than to the list.
        rclProductLists.setLayoutManager(new ExpandBarLinearLayoutManager(this, ExpandBarLinearLayoutManager.VERTICAL, false));
        rclProductLists.setNestedScrollingEnabled(false);
        txtviewConfirmOrderSpmSub = findViewById(R.id.txtview_confirm_order_spm_sub);
        flSPmDiscount = findViewById(R.id.fl_spm_discount);
        llDiscountSelect = findViewById(R.id.ll_discount_select);
        llSelectSpmDiscount = findViewById(R.id.ll_select_spm_discount);
        tvSpmDiscountSelect = findViewById(R.id.tv_spm_discount_select);
        checkboxSpmDiscount = findViewById(R.id.checkbox_spm_discount);
        llSelectEmpDiscount = findViewById(R.id.ll_select_emp_discount);
        tvEmpDiscountSelect = findViewById(R.id.tv_emp_discount_select);
        checkboxEmpDiscount = findViewById(R.id.checkbox_emp_discount);
        tvSendTip = findViewById(R.id.tv_send_tip);
        rcvVendorProducts = findViewById(R.id.rcv_vendor_products);
        rcvVendorProducts.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Resets state and starts the load. The error view's click calls this again, so each retry
     * builds a fresh formatter, API instance and subscription container and reads the Intent extra
     * again.
     */
    @Override
    protected void initData() {
        df = new DecimalFormat("#0.00");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        redPacketAmount = 0;
        mCompositeSubscription = new CompositeSubscription();
        mRepeatApi = GlobalRetrofit.getRetrofitDev().create(RepeatApi.class);
        repeatConfirm = this.getIntent().getParcelableExtra("repeatConfirm");
        mRxBus = RxBus.EventBus();
        final ReboundScrollView scrollView = (ReboundScrollView) findViewById(R.id.scroll_view);
        // Posted so that the scroll to the top runs after the first layout pass, when the content
        // has its size.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        // Without the repeatConfirm extra nothing is fetched and the screen stays in its initial
        // state.
        if (repeatConfirm != null) {
            fetchUsrConfirmOrderInfo();
        }
    }

    /**
     * Reloads the whole screen for the current repeatConfirm. It shows the loading view, resets
     * both coupon maps so earlier picks are dropped, asks SanlianViewController for a campaign
     * entry, and puts the dietitian part back into edit mode. It then requests the order info
     * using the stored delectContactMechId. It is called from initData and again whenever the
     * address changes.
     */
    public void fetchUsrConfirmOrderInfo() {
        showLoading();
        promocodeinfo = new HashMap<>();
        promoAmoutMap = new HashMap<>();
        // Runs alongside the order request. sanlianView is only set when at least one entry comes
        // back; otherwise it keeps its previous value.
        SanlianViewController.setVisibility(repeatConfirm.cityCode, this, mTvSanlian, getCompositeSubscription(), GlobalRetrofit.getRetrofitDev().create(OrderApi.class), new SanlianViewController.ResultListener() {
            @Override
            public void onReturn(List<SanlianView> sanlianViews) {
                if (null != sanlianViews && sanlianViews.size() > 0) {
                    sanlianView = sanlianViews.get(0);
                }
            }
        });
        dietitianEditModify(false);

        // 分组员工折扣
        if (getGroupEmpDiscountAmt() != 0) {
            // On the first load mConfirmOrderInfos is still null, so getGroupEmpDiscountAmt
            // catches the failure and returns 0 and the row starts hidden. On a reload this
            // reflects the previous response.
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.VISIBLE);
        } else {
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.GONE);
        }

        ConfirmOrder mConfirmOrder = new ConfirmOrder();
        // delectContactMechId selects the address the order is priced against. It is emptied when
        // the current address is edited and set when the user picks another address.
        mConfirmOrder.delectContactMechId = repeatConfirm.delectContactMechId;
        mCompositeSubscription.add(mRepeatApi.getConfirmOrderInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, repeatConfirm.cityCode, repeatConfirm.orderId, mConfirmOrder)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DataResult<ConfirmOrderInfos>>() {
                    @Override
                    public void call(DataResult<ConfirmOrderInfos> confirmOrderInfosDataResult) {
                        dismissLoading();
                        // "000" is success and "800" asks the user to log in again. Any other code
                        // shows the server's text and the error view.
                        switch (confirmOrderInfosDataResult.msgCode) {
                            case "000":
                                mConfirmOrderInfos = confirmOrderInfosDataResult.result;
                                belongPartyId = mConfirmOrderInfos.belongPartyId;
                                supplierId = mConfirmOrderInfos.supplierPartyId;
                                totalAmount = mConfirmOrderInfos.orderTotalAmt;
                                totalPoint = mConfirmOrderInfos.availablePoints;
                                // Rounded half-up to two decimals, e.g. 3.456 becomes 3.46.
                                fullCutAmount = getDouble(mConfirmOrderInfos.cartDiscountAmount);
                                // 根据订单判断员工节额和超会立减
                                if (!TextUtils.isEmpty(mConfirmOrderInfos.empDiscountAmt)) {
                                    // Empty strings from the server leave the previous values in
                                    // place; both start as "0".
                                    empDiscountAmt = mConfirmOrderInfos.empDiscountAmt;
                                }
                                if (!TextUtils.isEmpty(mConfirmOrderInfos.spmPriceDiscountAmt)) {
                                    spmDiscountAmt = mConfirmOrderInfos.spmPriceDiscountAmt;
                                }
                                if (null != mConfirmOrderInfos.defaultAddr) {
                                    defaultAddr = mConfirmOrderInfos.defaultAddr;
                                }

                                // Repeated with the new data, so the employee discount row matches
                                // this response.
                                if (getGroupEmpDiscountAmt() != 0) {
                                    mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.VISIBLE);
                                } else {
                                    mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.GONE);
                                }

                                fillviewwithdata();
                                break;
                            case "800":
                                DialogPopupHelper.showLoginPopup(RepeatConfirmActivity.this);
                                break;
                            default:
                                GeneralUtils.showToast(confirmOrderInfosDataResult.msgText);
                                dismissLoading();
                                showError();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        LogUtils.e(throwable);
                        showError();
                    }
                }));
    }

    /**
     * Redraws every price and discount part from the shared fields, after each fetch and after
     * every coupon change. It recomputes redPacketAmount from promoAmoutMap, tracks analytics,
     * sets section visibility and decides which member discount applies. It then refreshes points,
     * payable amount and address in that order.
     */
    public void fillviewwithdata() {
        // Has to come first, because the coupon total decides further down whether the member
        // discounts may apply.
        refreshRedPacketAmout();

        // Analytics only; a failure here is caught and logged, and the redraw goes on.
        try {
            JSONObject jsonObject = new JSONObject();
            // Supplier and item count come from the first non-empty list, checking main items
            // before courier items.
            if (mConfirmOrderInfos.cartItems != null && mConfirmOrderInfos.cartItems.size() > 0) {
                jsonObject.put("配送方", mConfirmOrderInfos.cartItems.get(0).cartItem.supplierName);
                jsonObject.put("产品项数量", "" + mConfirmOrderInfos.cartItems.size());
            } else if (mConfirmOrderInfos.courierCartItems != null && mConfirmOrderInfos.courierCartItems.size() > 0) {
                jsonObject.put("配送方", mConfirmOrderInfos.courierCartItems.get(0).cartItem.supplierName);
                jsonObject.put("产品项数量", "" + mConfirmOrderInfos.courierCartItems.size());
            }
            jsonObject.put("合计金额", "" + df.format(totalAmount));
            ZhugeSDK.getInstance().track(MyApplication.app(), "去结算", jsonObject);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        // The dietitian label and the input hint both use the server's dietitianText.
        tvDietitianTitle.setText(mConfirmOrderInfos.dietitianText);
        etDietitian.setHint("请输入" + mConfirmOrderInfos.dietitianText + "编号");

        // The super-member option and its summary row appear only when the amount passes the
        // comparison with "0.00".
        if (DecimalCalculate.biggerThan(spmDiscountAmt, "0.00")) {
            llSelectSpmDiscount.setVisibility(View.VISIBLE);
            flSPmDiscount.setVisibility(View.VISIBLE);
        } else {
            llSelectSpmDiscount.setVisibility(View.GONE);
            flSPmDiscount.setVisibility(View.GONE);
        }

        // The absolute value is used, so a negative employee amount such as "-8" still counts as 8
        // and shows the option.
        if (DecimalCalculate.biggerThan(Math.abs(Double.parseDouble(empDiscountAmt)) + "", "0.00")) {
            llSelectEmpDiscount.setVisibility(View.VISIBLE);
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.VISIBLE);
        } else {
            llSelectEmpDiscount.setVisibility(View.GONE);
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.GONE);
        }

        // The discount choice section is hidden only when neither option is shown.
        if (flSPmDiscount.getVisibility() == View.GONE && llSelectEmpDiscount.getVisibility() == View.GONE) {
            llDiscountSelect.setVisibility(View.GONE);
        }

        // New adapters are built on each redraw from the latest lists, and both report coupon
        // actions to this activity.
        confirmOrderAdapter = new ConfirmOrderAdapter(mConfirmOrderInfos.cartItems, mConfirmOrderInfos.cityCode);
        confirmOrderAdapter.setChooseCouponListener(this);
        rclProductLists.setAdapter(confirmOrderAdapter);

        courierOrderAdapter = new ConfirmOrderAdapter(mConfirmOrderInfos.courierCartItems, mConfirmOrderInfos.cityCode);
        rcvVendorProducts.setAdapter(courierOrderAdapter);
        courierOrderAdapter.setChooseCouponListener(this);

        // Only the total goes through df; the full-cut and coupon amounts print the raw double,
        // e.g. ¥5.0.
        txtviewTotalCost.setText("¥" + df.format(totalAmount));          // 订单总价
        txtviewFullCut.setText("¥" + fullCutAmount);     // 满减
        if (fullCutAmount == 0) {
            findViewById(R.id.fl_full_cut).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fl_full_cut).setVisibility(View.VISIBLE);
        }
        // When both lists have items, the courier list's supplier name is written last and is the
        // one shown.
        if (mConfirmOrderInfos.cartItems != null && mConfirmOrderInfos.cartItems.size() > 0) {
            txtviewSupplier.setText(mConfirmOrderInfos.cartItems.get(0).cartItem.supplierName);
            findViewById(R.id.ll_product_list).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_product_list).setVisibility(View.GONE);
        }

        if (mConfirmOrderInfos.courierCartItems != null && mConfirmOrderInfos.courierCartItems.size() > 0) {
            txtviewSupplier.setText(mConfirmOrderInfos.courierCartItems.get(0).cartItem.supplierName);
            findViewById(R.id.ll_title_courier).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_title_courier).setVisibility(View.GONE);
        }
        // 红包抵扣
        txtviewPromoSub.setText("¥" + redPacketAmount);      //代金券
        // The coupon deduction row is hidden while no coupon amount is applied.
        if (redPacketAmount == 0) {
            findViewById(R.id.fl_promo_count).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fl_promo_count).setVisibility(View.VISIBLE);
        }

        // 分组员工折扣
        setGroupCutEmpDiscountVisible();

        tvSpmDiscountSelect.setText("享受超级会员立减" + spmDiscountAmt + "元");

        tvEmpDiscountSelect.setText("享受员工折扣" + Math.abs(Double.parseDouble(empDiscountAmt)) + "元");
        // 如果使用了红包抵扣, 员工节和超会按钮不让选中, 取消默认值
        if (redPacketAmount > 0) {
            // Any coupon turns off both member discounts: the applied amounts become "0" and both
            // options are unchecked and greyed. The server amounts stay in the fields, so they
            // come back once every coupon is removed.
            mConfirmOrderInfos.empDiscountAmt = "0";
            mConfirmOrderInfos.spmPriceDiscountAmt = "0";
            checkboxSpmDiscount.setChecked(false);
            checkboxEmpDiscount.setChecked(false);
            tvEmpDiscountSelect.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
            tvSpmDiscountSelect.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
        } else {
            tvEmpDiscountSelect.setTextColor(getResources().getColor(R.color.KBlackColor));
            tvSpmDiscountSelect.setTextColor(getResources().getColor(R.color.KBlackColor));
            // 如果使用了员工价或者超会立减,显示本金额并能选择能否优惠
            // 超会员工和员工互斥的,节的绝对值大于存的绝对值的时候,员工折扣优先使用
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
        // The summary rows read the applied values chosen just above.
        mTxtviewConfirmOrderGroupCutEmpDiscount.setText("¥" + getGroupEmpDiscountAmt());
        txtviewConfirmOrderSpmSub.setText("¥" + getSpmPriceDiscountAmt());
        // refreshPointPart sets the point selector's value before refreshNeedCostAndPoint reads it
        // through getUsedPoint.
        refreshPointPart();
        refreshNeedCostAndPoint();
        refreshShippingAddress();

        // Reads the first cart item directly. When cartItems is empty or null, the exception is
        // caught and logged, so only this event is skipped.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("产品项数量", "" + mConfirmOrderInfos.cartItems.size());
            jsonObject.put("合计金额", mConfirmOrderInfos.orderTotalAmt);
            jsonObject.put("配送方", mConfirmOrderInfos.cartItems.get(0).cartItem.supplierName);
            jsonObject.put("来源", "续订购物车");
            ZhugeSDK.getInstance().track(MyApplication.app(), "立即续订", jsonObject);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Shows the applied employee discount, rounded to two decimals, and hides the row when it is
     * zero. It reads mConfirmOrderInfos.empDiscountAmt as it stands at call time; in
     * fillviewwithdata that is before the member discount choice rewrites it, and the text is set
     * again afterwards.
     */
    private void setGroupCutEmpDiscountVisible() {
        mTxtviewConfirmOrderGroupCutEmpDiscount.setText("¥" + getGroupEmpDiscountAmt());

        if (getGroupEmpDiscountAmt() == 0) {
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.GONE);
        } else {
            mFlConfirmOrderGroupCutEmpDiscount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Second place where the subscriptions are cleared; clearing an already empty
     * CompositeSubscription has no effect.
     */
    @Override
    protected void doThingWhenDestroy() {
        super.doThingWhenDestroy();
        mCompositeSubscription.clear();
    }

    /**
     * Payable amount: the total, minus coupons, plus full-cut, minus points in whole yuan, plus
     * the applied employee discount. The point term uses integer division, so 1250 points take off
     * 12, not 12.5. Full-cut and employee terms are added with their own sign. Example: 128.50 -
     * 10 + (-5) - 12 + (-8) = 93.50.
     */
    private double getNeedCost() {
        return totalAmount - redPacketAmount + fullCutAmount - getUsedPoint() / 100 + getGroupEmpDiscountAmt();
    }

    /**
     * Points count only when the box is checked and the order qualifies. Otherwise this is 0, even
     * if the selector still holds a value.
     */
    private int getUsedPoint() {
        return checkboxUsePoints.isChecked() && isAvailablePoint() ? addsubbtnSelectPoints.getCurrentValue() : 0;
    }

    /**
     * Points can be used only with more than 100 points held and a total above 10. Exactly 100
     * points, or a total of exactly 10, does not qualify.
     */
    private boolean isAvailablePoint() {
        return totalPoint > 100 && totalAmount > 10;
    }

    /**
     * Largest usable points. It takes the smaller of the held points and 2000, caps that at ten
     * percent of the total expressed in points (total * 10), then rounds down to a whole hundred.
     * Example: 1530 points on a 128.50 order gives 1530, then the cap 1285, then 1200, worth 12
     * yuan. The int cast drops any fraction first.
     */
    private int getAvailableMaxPoint() {
        int availableMaxPoint = totalPoint < MAX_AVAILABLE_POIN ? totalPoint : MAX_AVAILABLE_POIN;
        if ((totalAmount * 100 * 0.1) < availableMaxPoint) {
            availableMaxPoint = (int) (totalAmount * 100 * 0.1);
        }
        return availableMaxPoint - availableMaxPoint % 100;
    }

    /**
     * Rounds the payable amount half-up to four places once. It then shows that value at zero
     * places as the points earned and at two places as the price, so 45.678 gives 46 points and
     * ¥45.68. The point deduction row hides when no points are used.
     */
    private void refreshNeedCostAndPoint() {
        bigDecimal = new BigDecimal(getNeedCost()).setScale(4, BigDecimal.ROUND_HALF_UP);
        txtviewCanGetPoints.setText("" + bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP));
        txtviewNeedCost.setText("¥" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
        txtviewPointsSub.setText("¥" + getUsedPoint() / 100);
        if (getUsedPoint() == 0) {
            findViewById(R.id.fl_point_sub).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fl_point_sub).setVisibility(View.VISIBLE);
        }
    }

    /**
     * With usable points, shows the cap and its yuan value and sets the selector to the cap as
     * both current and maximum value, so each redraw resets the choice to the full amount.
     * Otherwise it hides the checkbox and shows the held points right-aligned.
     */
    private void refreshPointPart() {
        if (isAvailablePoint()) {
            txtviewTotalPoints.setText("本单可用" + getAvailableMaxPoint() + "分抵扣" + (getAvailableMaxPoint() / 100) + "元");
            addsubbtnSelectPoints.setCurrentValue(getAvailableMaxPoint());
            addsubbtnSelectPoints.setMaxValue(getAvailableMaxPoint());
            checkboxUsePoints.setVisibility(View.VISIBLE);
        } else {
            txtviewTotalPoints.setText("有效积分" + totalPoint + "分，本单不可使用");
            checkboxUsePoints.setVisibility(View.GONE);
            txtviewTotalPoints.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Fills the recipient, phone and joined address, treating null parts as empty strings.
     * Delivery-time choices show only for addresses with distribution set; they use the address's
     * own titles, or the string resources when those are empty. Morning is checked in every
     * branch, and the checkbox listeners then uncheck evening, so each redraw leaves morning
     * selected.
     */
    private void refreshShippingAddress() {
        TextView tvMorning = findViewById(R.id.tv_ship_morning_title);
        TextView tvEvening = findViewById(R.id.tv_ship_evening_title);
        if (defaultAddr != null) {
            contactMechId = defaultAddr.contactMechId;
            txtviewRecipient.setText(defaultAddr.toName);
            txtviewDefualtPhone.setText(defaultAddr.mobile);
            String city = defaultAddr.city == null ? "" : defaultAddr.city;
            String county = defaultAddr.county == null ? "" : defaultAddr.county;
            String street = defaultAddr.street == null ? "" : defaultAddr.street;
            String address = (defaultAddr.address == null) ? "" : defaultAddr.address;
            txtviewDefaultAddr.setText(city + county + street + address);
            if (defaultAddr.distribution) {
                rlSendTime.setVisibility(View.VISIBLE);
                if (defaultAddr != null) {
                    tvMorning.setText(
                            TextUtils.isEmpty(defaultAddr.morningSendTitle) ? (String) getResources().getText(R.string.morning_send) : defaultAddr.morningSendTitle
                    );
                    tvEvening.setText(
                            TextUtils.isEmpty(defaultAddr.eveningSendTitle) ? (String) getResources().getText(R.string.evening_send) : defaultAddr.eveningSendTitle
                    );
                }
                checkBoxMorning.setChecked(true);

                // The delivery tip is shown only when the address carries one.
                if (!TextUtils.isEmpty(defaultAddr.sendTip)) {
                    tvSendTip.setVisibility(View.VISIBLE);
                    tvSendTip.setText(defaultAddr.sendTip);
                } else {
                    tvSendTip.setVisibility(View.GONE);
                }
            } else {
                rlSendTime.setVisibility(View.GONE);
                checkBoxMorning.setChecked(true);
            }
        } else {
            rlSendTime.setVisibility(View.GONE);
            checkBoxMorning.setChecked(true);
        }
    }

    /**
     * Wires all user input. Plain click listeners toggle checkboxes. Rx streams for points,
     * address, submit and info popups are added to mCompositeSubscription, which initData must
     * already have created. One RxBus subscription handles the address and coupon events posted by
     * other screens.
     */
    @Override
    protected void initListener() {
        super.initListener();

        // Tapping either delivery row only checks its box; the checkbox listeners below handle the
        // other box.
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
        // Checking one time slot unchecks the other; unchecking leaves the other as it is.
        checkBoxMorning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkboxEvening.setChecked(false);
                }
            }
        });

        checkboxEvening.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxMorning.setChecked(false);
                }
            }
        });

        // Retry after a failed load.
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissError();
                initData();
            }
        });
        // The row toggles the point checkbox only when the order qualifies for points.
        findViewById(R.id.ll_check_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAvailablePoint()) {
                    checkboxUsePoints.setChecked(!checkboxUsePoints.isChecked());
                }
            }
        });
        findViewById(R.id.ll_install_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxIfInstallBox.setChecked(!checkboxIfInstallBox.isChecked());
            }
        });
        // Every change on the point selector recomputes the payable amount.
        addsubbtnSelectPoints.setOnPointChangeListener(new AddSubtractionBtnPoint.OnPointChangeListener() {
            @Override
            public void onPointChange(int usePoint) {
                refreshNeedCostAndPoint();
            }
        });
        // checkedChanges emits the current state when subscribed, so the point detail row's
        // visibility and the payable amount are set immediately, then again on every toggle.
        mCompositeSubscription.add(RxCompoundButton.checkedChanges(checkboxUsePoints).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    llUserPoints.setVisibility(View.VISIBLE);
                } else {
                    llUserPoints.setVisibility(View.GONE);
                }
                refreshNeedCostAndPoint();
            }
        }));
        // Opens the address picker through goToSelectAddress.
        mCompositeSubscription.add(RxView.clicks(llChangeSendAddress).throttleFirst(1, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                goToSelectAddress();
            }
        }));
        // throttleFirst drops further clicks for one second after the first one, so a quick double
        // tap sends a single order.
        mCompositeSubscription.add(RxView.clicks(btnConfirmOrder).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Checks run in order. An address is required. The address is deliverable
                        // when its belongBlockId is present and not "-1", or when courier items
                        // exist. Otherwise a delivery-failure analytics event is tracked and the
                        // user is asked to pick another address.
                        if (defaultAddr == null) {
                            GeneralUtils.showToast("请选择配送地址");
                        } else if ((defaultAddr.belongBlockId != null && !defaultAddr.belongBlockId.equals("-1")) || (mConfirmOrderInfos.courierCartItems != null && mConfirmOrderInfos.courierCartItems.size() > 0)) {
                            // Built from the current screen state: the coupon map, the points
                            // used, the box-installation choice as Y or N, and the payable amount
                            // formatted by df, e.g. 93.5 as "93.50".
                            CreateAppOrder createAppOrder = new CreateAppOrder(GlobalHttpConfig.UID, defaultAddr.contactMechId, mConfirmOrderInfos.companyId, promocodeinfo, getUsedPoint() + "",
                                    checkboxIfInstallBox.isChecked() ? "Y" : "N");
                            createAppOrder.setOrderCreatePayAmount(df.format(getNeedCost()));
                            createAppOrder.orderCreatType = "renew";
                            // A checked evening box sends the evening marker; anything else sends
                            // the morning one.
                            if (checkboxEvening.isChecked()) {
                                createAppOrder.sendTime = "晚";
                            } else {
                                createAppOrder.sendTime = "早";
                            }
                            // The dietitian number is sent only once it has been confirmed into
                            // tvDietitian; text still in the edit field is not sent.
                            if (!TextUtils.isEmpty(tvDietitian.getText().toString())) {
                                createAppOrder.setNutritionistNumber(tvDietitian.getText().toString());
                            }
                            // Sends the applied discounts; the one not chosen is "0".
                            createAppOrder.empDiscountAmt = mConfirmOrderInfos.empDiscountAmt;
                            createAppOrder.spmDiscountAmt = mConfirmOrderInfos.spmPriceDiscountAmt;
                            // activityType is the campaign image category, or null without a
                            // campaign. Only the "discountCoupon" category goes through the server
                            // check before the order is created.
                            createAppOrder.activityType = sanlianView == null ? null : sanlianView.getImgCategory();
                            if (sanlianView != null && "discountCoupon".equals(sanlianView.getImgCategory())) {
                                orderThreeMonthActivityVild(createAppOrder);
                            } else {
                                createOrder(createAppOrder);
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("送至城市", defaultAddr.city);
                                jsonObject.put("送至地区", defaultAddr.county);
                                jsonObject.put("送至街道", defaultAddr.street);
                                ZhugeSDK.getInstance().track(MyApplication.app(), "订单无法配送", jsonObject);
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                            GeneralUtils.showToast("抱歉，该地址暂不能配送！请重新选择");
                        }
                    }
                }));
        // Events posted by the address and coupon screens. Each branch updates the request state
        // or the coupon maps and then refetches or redraws.
        mCompositeSubscription.add(mRxBus.EventDispatcher()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof UpdateSelectedAdressEvent) {
                            // 如果地址管理中修改的是当前选中的地址, 就重新获取订单信息
                            UpdateSelectedAdressEvent selected = (UpdateSelectedAdressEvent) event;
                            // Only an edit to the address currently in use triggers a reload, and
                            // that reload is sent with an empty delectContactMechId.
                            if (selected != null && defaultAddr != null && defaultAddr.contactMechId != null && defaultAddr.contactMechId.equals(selected.getOldContactMechId())) {
                                repeatConfirm.delectContactMechId = "";
                                fetchUsrConfirmOrderInfo();
                            }
                        } else if (event instanceof ConponSelectEvent) {
                            ConponSelectEvent conponSelectEvent = (ConponSelectEvent) event;
                            // The event index is resolved against cartItems. The coupon is stored
                            // under that item's itemSeqId in both maps, replacing any earlier
                            // coupon for the item.
                            String itemSeqId = mConfirmOrderInfos.cartItems.get(conponSelectEvent.getIndex()).cartItem.itemSeqId;
                            String promoId = conponSelectEvent.getCoupon().getPromoId();
                            promocodeinfo.put(itemSeqId, promoId);
                            promoAmoutMap.put(itemSeqId, conponSelectEvent.getCoupon().getPromoMoney());
                            mConfirmOrderInfos.cartItems.get(conponSelectEvent.getIndex()).cartItem.coupon = conponSelectEvent.getCoupon();
                            confirmOrderAdapter.notifyDataSetChanged();
                            // Recomputes the coupon total before the redraw; fillviewwithdata
                            // computes it again from the same map.
                            getRedPacketAmout();
                            fillviewwithdata();

                            // 使用优惠券埋点
                            try {
                                JSONObject o2 = new JSONObject();
                                o2.put("优惠券名称", conponSelectEvent.getCoupon().getPromoName());
                                ZhugeSDK.getInstance().track(MyApplication.app(), "选择优惠券", o2);
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        } else if (event instanceof ConponCancelEvent) {
                            // Nothing happens when the item has no coupon. The subtraction below
                            // is followed by fillviewwithdata, which rebuilds redPacketAmount from
                            // the remaining map entries.
                            ConponCancelEvent conponCancelEvent = (ConponCancelEvent) event;
                            Coupon mCoupon = mConfirmOrderInfos.cartItems.get(conponCancelEvent.getIndex()).cartItem.coupon;
                            if (mCoupon != null) {
                                String itemSeqId = mConfirmOrderInfos.cartItems.get(conponCancelEvent.getIndex()).cartItem.itemSeqId;
                                promocodeinfo.remove(itemSeqId);
                                promoAmoutMap.remove(itemSeqId);
                                redPacketAmount = redPacketAmount - Double.parseDouble(mCoupon.getPromoMoney());
                                mConfirmOrderInfos.cartItems.get(conponCancelEvent.getIndex()).cartItem.coupon = null;
                                confirmOrderAdapter.notifyDataSetChanged();
                                fillviewwithdata();

                                // 放弃使用优惠券埋点
                                try {
                                    JSONObject o2 = new JSONObject();
                                    o2.put("优惠券名称", mCoupon.getPromoName());
                                    ZhugeSDK.getInstance().track(MyApplication.app(), "放弃使用优惠券", o2);
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                            }
                        } else if (event instanceof BuySelectAddressEvent) {
                            BuySelectAddressEvent buySelectAddressEvent = (BuySelectAddressEvent) event;
                            // A newly chosen address changes the city and the address used by the
                            // next fetch, which reloads everything.
                            repeatConfirm.cityCode = buySelectAddressEvent.getAddrInfo().cityId;
                            repeatConfirm.delectContactMechId = buySelectAddressEvent.getContactMechId();
                            // 重刷数据
                            fetchUsrConfirmOrderInfo();
                        }
                    }
                }));
        // Shows the points rule popup.
        mCompositeSubscription.add(RxView.clicks(imgbtnPopupPointsRule).throttleFirst(1, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        IntegralRulePopup.newInstace().show(getSupportFragmentManager(), "IntegralRulePopup");
                    }
                }));
        // Puts the dietitian part back into edit mode with focus.
        mCompositeSubscription.add(RxView.clicks(btnModifyDietitian).throttleFirst(1, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dietitianEditModify(true);
                    }
                }));
        // Looks up the typed number through dietitianEditConfirm.
        mCompositeSubscription.add(RxView.clicks(btnConfirmDietitian).throttleFirst(1, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dietitianEditConfirm(etDietitian.getText().toString());
                    }
                }));
        //关于营养顾问
        mCompositeSubscription.add(RxView.clicks(findViewById(R.id.about_dietitian)).throttleFirst(1, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Shows an information popup with an image and a button title passed
                        // through the Bundle.
                        OneBtnWithClosePopup showInfoPopup = new OneBtnWithClosePopup();
                        Bundle additionData = new Bundle();
                        additionData.putString("info", "https://assets.example/newapp/images/map/yysyq.png");
                        additionData.putString("btnTitle", "光明健康顾问编号规则");
                        showInfoPopup.setArguments(additionData);
                        showInfoPopup.show(getSupportFragmentManager(), "");
                    }
                }));
        // Switching to the employee discount is allowed only while no coupon amount is applied. It
        // restores the server amount, zeroes the super-member one and recomputes the payable
        // amount without a full redraw.
        llSelectEmpDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DecimalCalculate.biggerThan(String.valueOf(redPacketAmount), "0.00")) {
                    checkboxEmpDiscount.setChecked(true);
                    checkboxSpmDiscount.setChecked(false);
                    mConfirmOrderInfos.empDiscountAmt = empDiscountAmt;
                    mConfirmOrderInfos.spmPriceDiscountAmt = "0";
                    mTxtviewConfirmOrderGroupCutEmpDiscount.setText("¥" + getGroupEmpDiscountAmt());
                    txtviewConfirmOrderSpmSub.setText("¥" + getSpmPriceDiscountAmt());
                    refreshNeedCostAndPoint();
                }
            }
        });

        // Mirror of the employee handler for the super-member discount, under the same coupon
        // condition.
        llSelectSpmDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DecimalCalculate.biggerThan(String.valueOf(redPacketAmount), "0.00")) {
                    checkboxSpmDiscount.setChecked(true);
                    checkboxEmpDiscount.setChecked(false);
                    mConfirmOrderInfos.spmPriceDiscountAmt = spmDiscountAmt;
                    mConfirmOrderInfos.empDiscountAmt = "0";
                    mTxtviewConfirmOrderGroupCutEmpDiscount.setText("¥" + getGroupEmpDiscountAmt());
                    txtviewConfirmOrderSpmSub.setText("¥" + getSpmPriceDiscountAmt());
                    refreshNeedCostAndPoint();
                }
            }
        });
    }

    /**
     * Sums the promoAmoutMap values into redPacketAmount: "5" and "3.5" give 8.5, and an empty map
     * gives 0. A non-numeric value throws NumberFormatException.
     */
    private void getRedPacketAmout() {
        redPacketAmount = 0;
        for (String amount : promoAmoutMap.values()) {
            redPacketAmount = redPacketAmount + Double.parseDouble(amount);
        }
    }

    /**
     * Opens the address list in selection mode for a renewal. It passes the current address, or
     * the order's city when no address is set. isSupplier is "Y" only when there are cart items
     * and no courier items. The bus handler for BuySelectAddressEvent reloads the order.
     */
    private void goToSelectAddress() {
        Intent goToAddrModification = new Intent(this, MyAddressActivity.class);
        goToAddrModification.putExtra("supplierId", supplierId);
        goToAddrModification.putExtra("contactMechId", defaultAddr == null ? "" : defaultAddr.contactMechId);
        goToAddrModification.putExtra("cityCode", defaultAddr == null ? mConfirmOrderInfos.cityCode : defaultAddr.cityId);
        goToAddrModification.putExtra("selectAdd", true);
        // 将选择地址的场景标识传过去
        goToAddrModification.putExtra("functionType", "renew");
        goToAddrModification.putExtra("isSupplier", mConfirmOrderInfos.cartItems != null && mConfirmOrderInfos.cartItems.size() != 0 && (mConfirmOrderInfos.courierCartItems == null || mConfirmOrderInfos.courierCartItems.size() == 0) ? "Y" : "N");
        startActivity(goToAddrModification);
    }

    /**
     * Asks the server whether the campaign can apply to this order before creating it. Codes "315"
     * and "316" show a popup with the server text: confirming closes this screen, cancelling
     * creates the order anyway, and the rule link opens the rule page. Any other code goes
     * straight to createOrder. A failed request only dismisses the loading popup.
     */
    private void orderThreeMonthActivityVild(final CreateAppOrder createAppOrder) {
        addSubscription(mRepeatApi.orderThreeMonthActivityVild(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, createAppOrder)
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
                    }

                    @Override
                    public void onNext(final DataResult<ThreeMonthActivityVild> result) {
                        switch (result.msgCode) {
                            case "315":
                            case "316":
                                dismissLoadingPopup();
                                SanlianCheckPopup sanlianCheckPopup = SanlianCheckPopup.newInstance(result.msgText);
                                sanlianCheckPopup.setDialogListener(new SanlianCheckPopup.DialogListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        sanlianCheckPopup.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        createOrder(createAppOrder);
                                        sanlianCheckPopup.dismiss();
                                    }

                                    @Override
                                    public void onRuleClick() {
                                        Intent intent = new Intent(RepeatConfirmActivity.this, WebBrowserContainerActivity.class);
                                        intent.putExtra("actionUrl", result.result.getActivityRule());
                                        startActivity(intent);
                                    }
                                });
                                sanlianCheckPopup.show(getSupportFragmentManager(), "");
                                break;
                            default:
                                createOrder(createAppOrder);
                                break;
                        }
                    }
                }));
    }


    /**
     * Shows a warning first when the server sends remainingPoint and the payable amount is bigger
     * than it; the message says the monthly point limit is reached. The dialog cannot be
     * cancelled, and acknowledging it continues to ComfirmCreateOrder. Otherwise the order is
     * created straight away.
     */
    public void createOrder(final CreateAppOrder createAppOrder) {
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
        } else {
            ComfirmCreateOrder(createAppOrder);
        }
    }

    /**
     * Sends the renewal order. On "000" it tracks the order, then opens Pay0SuccessActivity with
     * the order id when isPayFinished is "Y", or PayModeActivity with the pay parameters and city
     * otherwise, and finishes this screen either way. Other codes show the message with the code
     * appended, e.g. "text(123)", and keep this screen open. Request errors show a generic error
     * dialog.
     */
    private void ComfirmCreateOrder(final CreateAppOrder createAppOrder) {
        mCompositeSubscription.add(mRepeatApi.renewOrder(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, createAppOrder).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<GetPayParam>>() {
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
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                        // Coupon use is tracked as failed only when the order carried coupons.
                        if (createAppOrder.promocodeinfo != null && createAppOrder.promocodeinfo.size() != 0) {
                            ZhugeSDK.getInstance().track(getApplicationContext(), "使用优惠券支付失败");
                        }
                    }

                    @Override
                    public void onNext(DataResult<GetPayParam> stringDataResult) {
                        switch (stringDataResult.msgCode) {
                            case "000":
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("产品项数量", mConfirmOrderInfos.cartItems.size());
                                    // Recipient, phone and address pass through
                                    // AppLocalUtils.encyptPwd before being tracked.
                                    obj.put("收货人", AppLocalUtils.encyptPwd(defaultAddr.toName));
                                    obj.put("手机号码", AppLocalUtils.encyptPwd(defaultAddr.mobile));
                                    obj.put("收货地址", AppLocalUtils.encyptPwd(defaultAddr.address));
                                    obj.put("是否安装奶箱", checkboxIfInstallBox.isChecked() ? "Y" : "N");
                                    obj.put("总计金额", df.format(totalAmount) + "");
                                    obj.put("红包抵扣", redPacketAmount + "");
                                    obj.put("积分抵扣", getUsedPoint() / 100);
                                    obj.put("满减抵扣", fullCutAmount);
                                    obj.put("可获积分", bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP));
                                    obj.put("还需支付", df.format(getNeedCost()));
                                    obj.put("点击配送时间", "晚".equals(createAppOrder.sendTime) ? "夜配" : "晨配");
                                    ZhugeSDK.getInstance().track(MyApplication.app(), "创建订单", obj);

                                    if (createAppOrder.promocodeinfo != null && createAppOrder.promocodeinfo.size() != 0) {
                                        ZhugeSDK.getInstance().track(getApplicationContext(), "使用优惠券支付成功");
                                    }

                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                                GetPayParam getPayParam = stringDataResult.result;
                                if ("Y".equals(getPayParam.getIsPayFinished())) {
                                    startActivityWithStringExtra(Pay0SuccessActivity.class, stringDataResult.result.getOrderId());
                                } else {
                                    Intent gotoPay = new Intent(RepeatConfirmActivity.this, PayModeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("getPayParam", getPayParam);
                                    // The city comes from the address in the latest response.
                                    bundle.putString("cityCode", mConfirmOrderInfos.defaultAddr.cityId);
                                    gotoPay.putExtras(bundle);
                                    startActivity(gotoPay);
                                }
                                finish();
                                break;
                            default:
                                ShowInfoDialog.newInstance(stringDataResult.msgText + "(" + stringDataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");

                                if (createAppOrder.promocodeinfo != null && createAppOrder.promocodeinfo.size() != 0) {
                                    ZhugeSDK.getInstance().track(getApplicationContext(), "使用优惠券支付失败");
                                }

                                break;
                        }
                    }
                }));
    }

    /**
     * The layout's back button uses the normal back handling.
     */
    @Override
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Joins all chosen promo ids with commas in HashMap iteration order, so two picks give
     * "P1,P2". It returns an empty string when nothing is chosen. The trailing comma is dropped by
     * keeping everything before the last comma.
     */
    public String getUsedConpons() {
        String s = "";
        if (promocodeinfo == null || promocodeinfo.size() == 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iter = promocodeinfo.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            sb.append(entry.getValue() + ",");
        }
        s = sb.toString().substring(0, sb.toString().lastIndexOf(","));
        return s;
    }

    /**
     * Opens coupon selection for a main-list item. It passes the item's index, the promotion id,
     * the city and the promo ids already in use; type 2 marks the main list. The bus handler for
     * ConponSelectEvent resolves the index against cartItems.
     */
    @Override
    public void onChooseClick(int position, String productPromotionId) {
        Intent chooseCoupons = new Intent(this, ChooseCouponActivity.class);
        chooseCoupons.putExtra("INDEX", position);
        GetOrderAvailableRedEnvelopes
                availableRedEnvelopes = new GetOrderAvailableRedEnvelopes(GlobalHttpConfig.UID, productPromotionId, getUsedConpons()
                , mConfirmOrderInfos.cartItems.get(position).cartItem.cityCode);
        chooseCoupons.putExtra("CHOSSE_COUPONS", availableRedEnvelopes);
        chooseCoupons.putExtra("cityCode", mConfirmOrderInfos.cartItems.get(position).cartItem.cityCode);
        chooseCoupons.putExtra("itemSeqId", mConfirmOrderInfos.cartItems.get(position).cartItem.itemSeqId);
        chooseCoupons.putExtra("type", 2);
        chooseCoupons.putExtra("from", "renew");
        startActivity(chooseCoupons);
    }

    /**
     * Same as the main-list case for courier items, with type 1; positions index courierCartItems.
     */
    @Override
    public void onVendorChooseClick(int position, String productPromotionId) {
        Intent chooseCoupons = new Intent(this, ChooseCouponActivity.class);
        chooseCoupons.putExtra("INDEX", position);
        GetOrderAvailableRedEnvelopes
                availableRedEnvelopes = new GetOrderAvailableRedEnvelopes(GlobalHttpConfig.UID, productPromotionId, getUsedConpons()
                , mConfirmOrderInfos.courierCartItems.get(position).cartItem.cityCode);
        chooseCoupons.putExtra("CHOSSE_COUPONS", availableRedEnvelopes);
        chooseCoupons.putExtra("cityCode", mConfirmOrderInfos.courierCartItems.get(position).cartItem.cityCode);
        chooseCoupons.putExtra("itemSeqId", mConfirmOrderInfos.courierCartItems.get(position).cartItem.itemSeqId);
        chooseCoupons.putExtra("type", 1);
        chooseCoupons.putExtra("from", "renew");
        startActivity(chooseCoupons);
    }

    /**
     * Direct cancel from the main-list adapter. It drops the item's entries from both maps,
     * recomputes the coupon total, clears the item's coupon and redraws, which can turn the member
     * discounts back on once no coupon remains. Nothing happens when the item had no coupon.
     */
    @Override
    public void onConponCancelClick(int position) {
        Coupon mCoupon = mConfirmOrderInfos.cartItems.get(position).cartItem.coupon;
        if (mCoupon != null) {
            String itemSeqId = mConfirmOrderInfos.cartItems.get(position).cartItem.itemSeqId;
            promocodeinfo.remove(itemSeqId);
            promoAmoutMap.remove(itemSeqId);
            refreshRedPacketAmout();
            mConfirmOrderInfos.cartItems.get(position).cartItem.coupon = null;
            confirmOrderAdapter.notifyDataSetChanged();
            fillviewwithdata();

            // 放弃使用优惠券埋点
            try {
                JSONObject o2 = new JSONObject();
                o2.put("优惠券名称", mCoupon.getPromoName());
                ZhugeSDK.getInstance().track(MyApplication.app(), "放弃使用优惠券", o2);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Same as the main-list cancel for courier items; it refreshes the courier adapter instead.
     */
    @Override
    public void onVendorConponCancelClick(int position) {
        Coupon mCoupon = mConfirmOrderInfos.courierCartItems.get(position).cartItem.coupon;
        if (mCoupon != null) {
            String itemSeqId = mConfirmOrderInfos.courierCartItems.get(position).cartItem.itemSeqId;
            promocodeinfo.remove(itemSeqId);
            promoAmoutMap.remove(itemSeqId);
            refreshRedPacketAmout();
            mConfirmOrderInfos.courierCartItems.get(position).cartItem.coupon = null;
            courierOrderAdapter.notifyDataSetChanged();
            fillviewwithdata();

            // 放弃使用优惠券埋点
            try {
                JSONObject o2 = new JSONObject();
                o2.put("优惠券名称", mCoupon.getPromoName());
                ZhugeSDK.getInstance().track(MyApplication.app(), "放弃使用优惠券", o2);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Same sum as getRedPacketAmout; fillviewwithdata and the cancel callbacks use this one.
     */
    private void refreshRedPacketAmout() {
        redPacketAmount = 0;
        for (String amount : promoAmoutMap.values()) {
            redPacketAmount = redPacketAmount + Double.parseDouble(amount);
        }
    }

    /**
     * Full-screen loading and error overlays for the order fetch; submission uses the base class's
     * loading popup instead.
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

    // 设置营养师控件显示
    public void dietitianEditModify(boolean focus) {
        // Puts the dietitian part in edit mode and clears both the confirmed number and the input,
        // so a confirmed number is discarded. With focus the cursor goes to the end of the now
        // empty field; without focus the field loses focus, as on each reload.
        tvDietitian.setText("");
        tvDietitian.setVisibility(View.GONE);
        btnModifyDietitian.setVisibility(View.GONE);
        btnConfirmDietitian.setVisibility(View.VISIBLE);
        etDietitian.setText("");
        etDietitian.setVisibility(View.VISIBLE);
        if (focus) {
            etDietitian.requestFocus();
            etDietitian.setSelection(etDietitian.getText().toString().length());
        } else {
            etDietitian.clearFocus();
        }
    }

    // 完成营养师按钮监听
    public void dietitianEditConfirm(final String str) {
        // Blank or whitespace-only input only shows a toast. Otherwise the keyboard is hidden and
        // the number is looked up for the order's city. On "000" a dialog shows the returned name.
        // Its onCancelClick copies the number into tvDietitian and switches to read mode, which is
        // what submission sends; onConfirmClick only dismisses, leaving the input editable.
        if (TextUtils.isEmpty(str.trim())) {
            showToast("输入不能为空");
        } else {
            hintKeyboard();
            addSubscription(GlobalRetrofit.create(OrderApi.class).getDietitianInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, str, mConfirmOrderInfos.cityCode)
                    .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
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
                            showMsg("请求失败，请稍后再试");
                        }

                        @Override
                        public void onNext(DataResult<String> stringDataResult) {
                            if ("000".equals(stringDataResult.msgCode)) {
                                final ContentAndTitleDialog dialog = ContentAndTitleDialog.newInstance("提示", String.format("您添加的光明健康顾问为【%s】", stringDataResult.result), "修改", "保存");
                                dialog.show(getSupportFragmentManager(), null);
                                dialog.setDialogListener(new ContentAndTitleDialog.DialogListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        tvDietitian.setText(str);
                                        tvDietitian.setVisibility(View.VISIBLE);
                                        btnModifyDietitian.setVisibility(View.VISIBLE);
                                        btnConfirmDietitian.setVisibility(View.GONE);
                                        etDietitian.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                showResultMsg(stringDataResult);
                            }
                        }
                    }));
        }
    }

    /**
     * Rounds half-up to two decimals through BigDecimal, e.g. 3.456 gives 3.46; every discount
     * amount shown or summed here passes through it.
     */
    public static double getDouble(double needCost) {
        BigDecimal b = new BigDecimal(needCost).setScale(2, BigDecimal.ROUND_HALF_UP);
        needCost = b.doubleValue();
        return needCost;
    }

    /**
     * Applied employee discount as a two-decimal double. A null response, a null field or
     * non-numeric text gives 0, because any exception is caught.
     */
    private double getGroupEmpDiscountAmt() {
        double groupAmt = 0;
        try {
            groupAmt = Double.parseDouble(mConfirmOrderInfos.empDiscountAmt);
        } catch (Exception e) {
            // 无法解析时按 0 处理
        }
        return getDouble(groupAmt);
    }

    /**
     * Applied super-member discount, parsed and rounded in the same way, for the summary row.
     */
    private double getSpmPriceDiscountAmt() {
        double spmAmt = 0;
        try {
            spmAmt = Double.parseDouble(mConfirmOrderInfos.spmPriceDiscountAmt);
        } catch (Exception e) {
            // 无法解析时按 0 处理
        }
        return getDouble(spmAmt);
    }
}
