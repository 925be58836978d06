/*
 * Lets the user pay what remains of a periodic order through the channels that a server config
 * enables for this order and city. initData reads the order and any amounts already paid by milk
 * card or wallet from the intent, and getPayConfig then reveals the allowed rows and preselects
 * one. onClick records the chosen channel in payMode, and the pay button sends the request for
 * that channel. Each channel hands off to its SDK or screen and ends in payQuery or cardPayQuery,
 * which open PaySuccessActivity once the server confirms the order. Partial card or wallet
 * payments overwrite payParam's total, so every later request charges only the remainder; results
 * come back through onActivityResult or the RxBus events handled in handleRxBus.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.alipay.AliPayHelper;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.api.PayApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ConfidentialPaymentEvent;
import com.tellazo.personal.model.Event.PaySuccessEvent;
import com.tellazo.personal.model.Event.ToCardPayEvent;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.model.HttpReqBody.retail.GetOrderStatus;
import com.tellazo.personal.model.HttpReqBody.retail.GetRetailPay;
import com.tellazo.personal.model.entity.MilkCard.MilkCardInfo;
import com.tellazo.personal.model.entity.MilkCard.PartPayFailResult;
import com.tellazo.personal.model.entity.MilkCardPayResult;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.model.entity.PayModeConfig;
import com.tellazo.personal.model.entity.UpPayParam;
import com.tellazo.personal.model.entity.retailPay.RetailPayParams;
import com.tellazo.personal.popup.AutoPayAgreementPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.popup.WalletPayPopup;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DecimalCalculate;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.utils.UpPayHelper;
import com.tellazo.personal.wxapi.WeChatPayHelper;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registered as the click listener for the pay button, every payment row, the card and wallet rows
 * and the agreement button, so onClick routes all of them by view id.
 */
public class PayModeActivity extends BaseActivity implements View.OnClickListener {
    private Button btnGotoPay;
    private RxBus mRxBus;
    /**
     * Order being paid, read from the "getPayParam" extra. Its total amount means the amount still
     * due: it is replaced with the server's remaining amount after each partial card or wallet
     * payment, so later pay requests and the card screen both see the reduced figure.
     */
    private GetPayParam payParam;
    private LinearLayout llUseCardPay;
    /**
     * Amounts already paid by card and wallet, rounded to two decimals. They only drive the
     * display rows; pay requests send payParam's total instead.
     */
    private Double cardPaidAmount,walletPaidAmount;
    private TextView txtViewPayAmount, txtUseCardPaidAmount, txtUseCardPaidAmountHint,txtWalletPaidAmount,txtWalletPaidAmountHint;
    /**
     * Request code for the card screen. onActivityResult tells a full payment, a partial one and
     * the third outcome apart by the three result codes below, and treats any other returned
     * intent that carries data as a UnionPay result.
     */
    public static final int REQUEST_CARD_PAY = 100;
    public static final int RESULT_CARD_PAY_FINISH = 101;
    public static final int RESULT_CARD_PAY_PART = 102;
    public static final int RESULT_CARD_PAY_900 = 103;
    private PayApi payApi;
    /**
     * City code from the intent; it is sent with the config request and with every channel's pay
     * request.
     */
    private String orderCityCode;
    /**
     * Server config for this order. It stays null until getPayConfig succeeds, and until then the
     * agreement popup falls back to its built-in text.
     */
    private PayModeConfig payModeConfig;
    private TextView tvAlipayTip, tvChatPayTip, tvUniPayTip, tvSePayTip, tvSePayName;
    private RelativeLayout flSePay;
    /**
     * Set only by the checkSePay callback: true when the device reports one of the four type codes
     * that the switch recognises, false otherwise.
     */
    private boolean haveSePay = false;
    private ImageView imgSePayIcon;
    private CheckBox checkboxAutoPay;
    private CheckBox checkBoxAliPay, checkBoxWeChat, checkBoxUpPay, checkBoxSePay;
    private RelativeLayout flAliPay, flWeChatPay, flUpPay;
    private LinearLayout llWalletPay;
    private LinearLayout mLlAutoReNew;
    /**
     * Kept in a field so walletPay can dismiss the popup when its request finishes, whether it
     * succeeds or fails.
     */
    private WalletPayPopup walletPayPopup;

    /**
     * Payment method 1:AliPay 2:WxPay 3:UniPay 4: SePay
     */
    private final int ALIPAY = 1, WECHAT = 2, UPPAY = 3, SEPAY = 4;
    /**
     * Selected channel, one of the four constants above. A value of 0 means nothing is selected,
     * and the pay button then only asks the user to choose. It is set only by the row click
     * handlers, including the programmatic clicks made in replaceView.
     */
    private int payMode = 0;
    /**
     * Type code of the detected device wallet, passed to UpPayHelper.startSePay. It stays null
     * until checkSePay recognises a wallet.
     */
    private String sePayType;
    private ImageButton mImgbtnSubmitOrderPopupAutoPayArg;

    @Override
    protected void initView() {
        // Binds every view field used by the rest of the class; later methods dereference these
        // fields without null checks.
        setContentView(R.layout.activity_submit_orders);
        mImgbtnSubmitOrderPopupAutoPayArg = (ImageButton) findViewById(R.id.imgbtn_submit_order_popup_auto_pay_arg);
        txtViewPayAmount = (TextView) findViewById(R.id.txtview_pay_amount);
        btnGotoPay = (Button) findViewById(R.id.btn_goto_pay);
        tvSePayName = (TextView) findViewById(R.id.tv_se_pay);
        imgSePayIcon = (ImageView) findViewById(R.id.img_se);
        checkboxAutoPay = (CheckBox) findViewById(R.id.checkbox_auto_pay);
        checkBoxAliPay = (CheckBox) findViewById(R.id.checkbox_ali_Pay);
        checkBoxWeChat = (CheckBox) findViewById(R.id.checkbox_chat_pay);
        checkBoxUpPay = (CheckBox) findViewById(R.id.checkbox_up_pay);
        checkBoxSePay = (CheckBox) findViewById(R.id.checkbox_se_pay);
        flAliPay = (RelativeLayout) findViewById(R.id.fl_ali_pay);
        flWeChatPay = (RelativeLayout) findViewById(R.id.fl_chat_pay);
        flUpPay = (RelativeLayout) findViewById(R.id.fl_up_pay);
        flSePay = (RelativeLayout) findViewById(R.id.fl_se_pay);
        llUseCardPay = (LinearLayout) findViewById(R.id.ll_use_milk_card_pay);
        llWalletPay =  (LinearLayout) findViewById(R.id.ll_use_milk_wallet_pay);
        txtUseCardPaidAmount = (TextView) findViewById(R.id.txt_milk_paid_amount);
        txtUseCardPaidAmountHint = (TextView) findViewById(R.id.txt_milk_paid_amount_hint);
        tvAlipayTip = (TextView) findViewById(R.id.tv_ali_pay_tip);
        tvChatPayTip = (TextView) findViewById(R.id.tv_chat_pay_tip);
        tvUniPayTip = (TextView) findViewById(R.id.tv_union_pay_tip);
        tvSePayTip = (TextView) findViewById(R.id.tv_se_pay_tip);
        mLlAutoReNew = (LinearLayout) findViewById(R.id.ll_auto_re_new);
        txtWalletPaidAmountHint = (TextView) findViewById(R.id.txt_wallet_paid_amount_hint);
        txtWalletPaidAmount = (TextView) findViewById(R.id.txt_wallet_paid_amount);
    }

    @Override
    protected void initData() {
        // The whole intent read sits in one try, so a missing extras bundle or an amount string
        // that Double.parseDouble rejects ends in the catch below.
        try{
            payParam = (GetPayParam) getIntent().getExtras().getSerializable("getPayParam");
            // Without an order id nothing further is set up: no bus subscription, no PayApi and no
            // config request. No payment row becomes visible, and the pay button can only report a
            // missing order or that no method is chosen.
            if(payParam == null || TextUtils.isEmpty(payParam.getOrderId())){return;}
            freshNeedPayAmount(payParam.getTotalAmount());
            orderCityCode = getIntent().getExtras().getString("cityCode");
            String cardPaid = getIntent().getExtras().getString("milkPaidAmount");
            String walletAmount = getIntent().getExtras().getString("walletPaidAmount");
            // A missing or empty extra means nothing was prepaid. For example, "12.5" gives 12.5
            // and displays "¥12.50", while an absent value gives 0.0 and keeps the row hidden.
            if (!TextUtils.isEmpty(cardPaid)) {
                cardPaidAmount = DecimalCalculate.round(Double.parseDouble(cardPaid), 2);
            }else{
                cardPaidAmount =  0.0;
            }
            if (!TextUtils.isEmpty(walletAmount)) {
                walletPaidAmount = DecimalCalculate.round(Double.parseDouble(walletAmount), 2);
            }else{
                walletPaidAmount =  0.0;
            }
            freshCardPaidAmount(cardPaidAmount);
            freshWalletPaidAmount(walletPaidAmount);
        }catch(Exception e){
            // The error dialog is shown for any failure while reading the intent.
            ShowInfoDialog.newInstance("抱歉，订单出现异常").show(getSupportFragmentManager(), "error");
            // When the failure happens after payParam is known, setup continues so the order can
            // still be paid; only a missing payParam stops here.
            if(payParam == null){return;}
        }
        // The bus subscription and payApi must exist before getPayConfig, which calls payApi, and
        // before any payment result event arrives.
        mRxBus = RxBus.EventBus();
        payApi = GlobalRetrofit.getRetrofitDev().create(PayApi.class);
        handleRxBus();
        getPayConfig();
    }

    /**
     * Rebuilds the wallet-paid label. The label and its hint are shown only for an amount above
     * zero; 0.0 hides both.
     */
    private void freshWalletPaidAmount(double walletPaidAmount) {
        double round = DecimalCalculate.round(walletPaidAmount, 2);
        SpannableString ss = new SpannableString("钱包已付：¥" + String.format("%.2f",round));
        ForegroundColorSpan span = new ForegroundColorSpan(R.color.DefaultTxtColor);
        // The span covers indices 0 to 4, the five-character prefix up to and including the
        // full-width colon, and leaves the currency sign and digits uncoloured. For example, 8.0
        // renders as the prefix followed by "¥8.00".
        ss.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        txtWalletPaidAmount.setText(ss);
        if(round > 0){
            txtWalletPaidAmount.setVisibility(View.VISIBLE);
            txtWalletPaidAmountHint.setVisibility(View.VISIBLE);
        }else{
            txtWalletPaidAmount.setVisibility(View.GONE);
            txtWalletPaidAmountHint.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the channels this order may use. textView3 is hidden while loading and made visible
     * again only in onCompleted, so after an error it stays hidden.
     */
    private void getPayConfig() {
        addSubscription(payApi.getPayConfig(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, orderCityCode, payParam.getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<PayModeConfig>>() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                        findViewById(R.id.textView3).setVisibility(View.GONE);
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                        findViewById(R.id.textView3).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        // On failure no row is revealed, so payMode stays 0 and the pay button
                        // only prompts for a choice.
                        showToast("获取支付方式失败，请稍后再试");
                    }

                    @Override
                    public void onNext(DataResult<PayModeConfig> payModeConfigDataResult) {
                        // The config comes from the result field. A null result is passed to
                        // onError, so the user sees the same failure toast as for a network error.
                        payModeConfig = payModeConfigDataResult.result;
                        LogUtils.i(payModeConfig.toString());
                        if (payModeConfig == null) {
                            onError(new NullPointerException());
                        } else {
                            replaceView(payModeConfig);
                        }
                    }
                }));
    }

    /**
     * Show pay mode
     *
     * @param payModeConfig
     */
    private void replaceView(PayModeConfig payModeConfig) {
        // Each channel name in the config's list reveals its row and, where the tip map holds a
        // non-empty entry, a tip line; rows for names not in the list are left untouched. The tip
        // key differs from the channel name in one case: the "alipay" row reads its tip from
        // "aliPay".
        HashMap<String, String> tipMap = payModeConfig.getTip();
        for (String string : payModeConfig.getString()) {
            LogUtils.e(string);
            switch (string) {
                case "alipay": {
                    flAliPay.setVisibility(View.VISIBLE);
                    String tipAli = tipMap.get("aliPay");
                    if (TextUtils.isEmpty(tipAli)) {
                        tvAlipayTip.setVisibility(View.GONE);
                    } else {
                        tvAlipayTip.setVisibility(View.VISIBLE);
                        tvAlipayTip.setText(tipAli);
                    }
                    break;
                }
                case "wechat": {
                    flWeChatPay.setVisibility(View.VISIBLE);
                    String tipChat = tipMap.get("wechat");
                    if (TextUtils.isEmpty(tipChat)) {
                        tvChatPayTip.setVisibility(View.GONE);
                    } else {
                        tvChatPayTip.setVisibility(View.VISIBLE);
                        tvChatPayTip.setText(tipChat);
                    }
                    break;
                }
                case "unionpay": {
                    flUpPay.setVisibility(View.VISIBLE);
                    String tipUni = tipMap.get("unionpay");
                    if (TextUtils.isEmpty(tipUni)) {
                        tvUniPayTip.setVisibility(View.GONE);
                    } else {
                        tvUniPayTip.setVisibility(View.VISIBLE);
                        tvUniPayTip.setText(tipUni);
                    }
                    flUpPay.callOnClick();
                    break;
                }
                case "sepay": {
                    try {
                        // Device-wallet detection runs inside a try, so a failure there is only
                        // logged and the remaining config entries are still applied.
                        checkSePay(tipMap);
                    } catch (Exception ex) {
                        LogUtils.e(ex);
                    }
                    break;
                }
                case "milkcard": {
                    llUseCardPay.setVisibility(View.VISIBLE);
                    break;
                }
                case "autopay": {
                    mLlAutoReNew.setVisibility(View.VISIBLE);
                    // Remembered so that selecting Alipay later shows the auto-renew row again and
                    // the pay button can take the auto-pay path. The checkbox text comes from the
                    // "autopay" tip, or is blank when that tip is missing.
                    hasAutoPay = true;
                    checkboxAutoPay.setText(tipMap.get("autopay") == null ? "" : tipMap.get("autopay"));
                    break;
                }
                case "WalletPay": {
                    // Only reveals the wallet row; the wallet flow starts when the user taps it.
                    llWalletPay.setVisibility(View.VISIBLE);
                }
            }
        }
        // Preselects a default in a fixed order: UnionPay, then Alipay, then WeChat. It simulates
        // a row click, so payMode and the checkboxes are set exactly as a tap would set them. The
        // device-wallet row is never preselected, and if none of the three rows is visible payMode
        // stays 0.
        if (flUpPay.getVisibility() == View.VISIBLE) {
            flUpPay.callOnClick();
        } else if (flAliPay.getVisibility() == View.VISIBLE) {
            flAliPay.callOnClick();
        } else if (flWeChatPay.getVisibility() == View.VISIBLE) {
            flWeChatPay.callOnClick();
        }
    }

    /**
     * Show the device wallet (SE pay) option when the phone supports one
     *
     * @param tipMap
     */
    private void checkSePay(final HashMap<String, String> tipMap) {
        // The generic "sepay" tip is applied first; a wallet-specific tip found later in the
        // callback replaces it.
        if (TextUtils.isEmpty(tipMap.get("sepay"))) {
            tvSePayTip.setVisibility(View.GONE);
        } else {
            tvSePayTip.setVisibility(View.VISIBLE);
            tvSePayTip.setText(tipMap.get("sepay"));
        }
        // The UnionPay SDK answers asynchronously, so the wallet row can appear after the rest of
        // the config has been applied and the default has been chosen.
        UPPayAssistEx.getSEPayInfo(PayModeActivity.this, new UPQuerySEPayInfoCallback() {
            @Override
            public void onResult(String SEName, String seType, int cardNumbers, Bundle extraInfo) {
                // Each recognised type code stores itself in sePayType, shows the row with a
                // matching name and icon, and uses its own tip when the map has one. Any other
                // code hides the row.
                switch (seType) {
                    case "04": {
                        haveSePay = true;
                        sePayType = "04";
                        flSePay.setVisibility(View.VISIBLE);
                        tvSePayName.setText("Huawei Pay");
                        imgSePayIcon.setImageResource(R.mipmap.huaweipay);
                        if (!TextUtils.isEmpty(tipMap.get("huawei"))) {
                            tvSePayTip.setText(tipMap.get("huawei"));
                            tvSePayTip.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case "25": {
                        haveSePay = true;
                        sePayType = "25";
                        flSePay.setVisibility(View.VISIBLE);
                        tvSePayName.setText("Mi Pay");
                        imgSePayIcon.setImageResource(R.mipmap.mipay);
                        if (!TextUtils.isEmpty(tipMap.get("xiaomi"))) {
                            tvSePayTip.setText(tipMap.get("xiaomi"));
                            tvSePayTip.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case "02": {
                        haveSePay = true;
                        sePayType = "02";
                        flSePay.setVisibility(View.VISIBLE);
                        tvSePayName.setText("Samsung Pay");
                        imgSePayIcon.setImageResource(R.mipmap.samsungpay);
                        if (!TextUtils.isEmpty(tipMap.get("samsung"))) {
                            tvSePayTip.setText(tipMap.get("samsung"));
                            tvSePayTip.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case "27": {
                        haveSePay = true;
                        sePayType = "27";
                        flSePay.setVisibility(View.VISIBLE);
                        tvSePayName.setText("Meizu Pay");
                        imgSePayIcon.setImageResource(R.mipmap.meizupay);
                        if (!TextUtils.isEmpty(tipMap.get("meizu"))) {
                            tvSePayTip.setText(tipMap.get("meizu"));
                            tvSePayTip.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    default: {
                        haveSePay = false;
                        flSePay.setVisibility(View.GONE);
                        break;
                    }
                }
                LogUtils.i("手机名称：" + SEName + "\n支持类型：" + seType + "\n卡数量：" + cardNumbers);
            }

            @Override
            public void onError(String SEName, String seType, String errorCode, String errorDesc) {
                // A failed query also hides the row, so payMode can become SEPAY only on a device
                // where detection succeeded.
                haveSePay = false;
                flSePay.setVisibility(View.GONE);
                LogUtils.i("手机名称：" + SEName + "\n支持类型：" + seType + "\n错误类型：" + errorCode + "\n错误描述：" + errorDesc);
            }
        });
    }

    /**
     * @param totalAmount amount still to be paid
     */
    private void freshNeedPayAmount(String totalAmount) {
        // The total arrives as a string. A value that Double.parseDouble cannot read throws, and
        // in initData that ends in the error dialog. For example, "30" displays as "¥30.00".
        double needPayAmount = DecimalCalculate.round(Double.parseDouble(totalAmount), 2);
        txtViewPayAmount.setText("¥" + String.format("%.2f",needPayAmount));
    }

    private void freshCardPaidAmount(double cardPaidAmount) {
        // Follows the same rule as the wallet row: the amount and its hint are visible only when
        // the rounded amount is above zero.
        cardPaidAmount = DecimalCalculate.round(cardPaidAmount, 2);
        txtUseCardPaidAmount.setText("¥" + String.format("%.2f",cardPaidAmount));

        if(cardPaidAmount > 0){
            txtUseCardPaidAmount.setVisibility(View.VISIBLE);
            txtUseCardPaidAmountHint.setVisibility(View.VISIBLE);
        }else{
            txtUseCardPaidAmount.setVisibility(View.GONE);
            txtUseCardPaidAmountHint.setVisibility(View.GONE);
        }
    }

    private void handleRxBus() {
        // Handles three event types from the shared bus and ignores all others. A WeChat success
        // triggers a status query for that channel, a ToCardPayEvent opens the card screen, and a
        // ConfidentialPaymentEvent either queries Alipay status or reports that nothing was paid.
        addSubscription(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof PaySuccessEvent) {
                    PaySuccessEvent event = (PaySuccessEvent) o;
                    // Only a success tagged "WeChatPay" is acted on; a PaySuccessEvent with any
                    // other payMode does nothing here.
                    if (event.payMode.equals("WeChatPay")) {
                        try {
                            payQuery("WECHATPAY_APP");//微信
                        } catch (Exception e) {
                            LogUtils.e(e);
                            GeneralUtils.showToast("抱歉，查询订单支付状态异常，请前往订单中心查看");
                        }
                    }
                } else if (o instanceof ToCardPayEvent) {
                    toCardPay();
                } else if (o instanceof ConfidentialPaymentEvent) {
                    ConfidentialPaymentEvent event = (ConfidentialPaymentEvent) o;
                    //支付宝，是否支付成功
                    if (event.isPaySuccess()) {
                        // Treated as an Alipay result: success queries status under ALIPAY_APP,
                        // and any other outcome only shows a toast.
                        payQuery("ALIPAY_APP");
                    } else {
                        showToast("未支付");
                    }
                }
            }
        }));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // callOnClick in replaceView has an effect only because these listeners are attached to
        // the payment rows.
        btnGotoPay.setOnClickListener(this);
        flAliPay.setOnClickListener(this);
        flWeChatPay.setOnClickListener(this);
        flUpPay.setOnClickListener(this);
        flSePay.setOnClickListener(this);
        llWalletPay.setOnClickListener(this);
        llUseCardPay.setOnClickListener(this);
        mImgbtnSubmitOrderPopupAutoPayArg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto_pay:
                // Guards against the early return in initData. If payParam exists but no config
                // loaded, the switch below falls to the default prompt.
                if(payParam==null){
                    GeneralUtils.showToast("抱歉，系统出现异常，请重新下单");
                    return;
                }
                switch (payMode) {
                    case ALIPAY: {
                        try {
                            // Records the Alipay attempt for analytics. The order id passes
                            // through AppLocalUtils.encyptPwd before it is tracked, and any JSON
                            // or SDK failure is only logged, so payment still goes ahead.
                            JSONObject obj = new JSONObject();
                            obj.put("订单号", AppLocalUtils.encyptPwd(payParam.getOrderId()));
                            obj.put("支付方式", "支付宝");
                            obj.put("还需支付", payParam.getTotalAmount());
                            ZhugeSDK.getInstance().track(MyApplication.app(),
                                    "去支付", obj);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }

                        // The auto-renew path applies only when the config listed autopay and the
                        // box is ticked. It then goes through createAndPay, which opens a returned
                        // URI, instead of aliPay, which uses the SDK.
                        if (hasAutoPay && checkboxAutoPay.isChecked()) {
                            createAndPay();
                        } else {
                            aliPay();
                        }
                        break;
                    }
                    case WECHAT: {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("订单号", AppLocalUtils.encyptPwd(payParam.getOrderId()));
                            obj.put("支付方式", "微信");
                            obj.put("还需支付", payParam.getTotalAmount());
                            ZhugeSDK.getInstance().track(MyApplication.app(),
                                    "去支付", obj);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                        weChatPay();
                        break;
                    }
                    case UPPAY: {
                        // UnionPay and the device wallet share one request; the flag only chooses
                        // which UpPayHelper launcher starts the payment.
                        upPay(false);
                        break;
                    }
                    case SEPAY: {
                        upPay(true);
                        break;
                    }
                    default: {
                        showToast("请选择支付方式");
                        break;
                    }
                }
                break;
            case R.id.fl_ali_pay:
                // The auto-renew row belongs to Alipay alone: selecting Alipay shows it again when
                // the config allowed it, and each of the other rows hides it.
                if (hasAutoPay) {
                    mLlAutoReNew.setVisibility(View.VISIBLE);
                }
                checkBoxAliPay.setChecked(true);
                checkBoxWeChat.setChecked(false);
                checkBoxUpPay.setChecked(false);
                checkBoxSePay.setChecked(false);
                payMode = ALIPAY;
                break;
            case R.id.fl_chat_pay:
                mLlAutoReNew.setVisibility(View.GONE);
                checkBoxWeChat.setChecked(true);
                checkBoxAliPay.setChecked(false);
                checkBoxUpPay.setChecked(false);
                checkBoxSePay.setChecked(false);

                payMode = WECHAT;
                break;
            case R.id.fl_se_pay:
                mLlAutoReNew.setVisibility(View.GONE);
                checkBoxSePay.setChecked(true);
                checkBoxAliPay.setChecked(false);
                checkBoxWeChat.setChecked(false);
                checkBoxUpPay.setChecked(false);

                payMode = SEPAY;
                break;
            case R.id.fl_up_pay:
                mLlAutoReNew.setVisibility(View.GONE);
                checkBoxUpPay.setChecked(true);
                checkBoxWeChat.setChecked(false);
                checkBoxAliPay.setChecked(false);
                checkBoxSePay.setChecked(false);

                payMode = UPPAY;
                break;
            case R.id.imgbtn_submit_order_popup_auto_pay_arg:
                // Shows the config's agreement text, or a built-in default when the config never
                // loaded.
                AutoPayAgreementPopup.newInstance(payModeConfig == null ? "1、订单内最早结束配送的产品配送结束前5天自动续订。\n2、可随时至订单中心->自动续费订单，取消自动续订服务。\n3、自动续费订单默认最大额度抵扣积分及可使用的优惠券。\n4、签约及自动续订订单都可正常进行停退操作。\n" : payModeConfig.getPopUp())
                        .show(getSupportFragmentManager(), "");
                break;
            case R.id.ll_use_milk_card_pay:
                try {
                    ZhugeSDK.getInstance().track(MyApplication.app(),
                            "点击使用奶卡");
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // Same entry point as the ToCardPayEvent branch of handleRxBus.
                toCardPay();
                break;
            case R.id.ll_use_milk_wallet_pay:
                showWalletPayPopup();
                break;
        }
    }

    private void showWalletPayPopup() {
        // A wallet needs a bound phone. Without one the user goes straight to activation;
        // otherwise the wallet is queried by phone and login id before any popup opens.
        String bindPhone = LocalStoreUtil.getBindPhone();
        if(TextUtils.isEmpty(bindPhone)){
            startActivity(WalletActivateActivity.class);
        }else{
            Map<String,String> reqMap = new HashMap<>();
            reqMap.put("mobile",bindPhone);
            reqMap.put("userLoginId", GlobalHttpConfig.UID);

            MilkCardApi milkCardApi = GlobalRetrofit.create(MilkCardApi.class);
            addSubscription(milkCardApi.queryWalletInfo(
                    GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN,reqMap).compose(RetailAppUtil.<DataResult<MilkCardInfo>>applySchedulers())
                    .subscribe(new Subscriber<DataResult<MilkCardInfo>>() {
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
                            showError(e);
                            LogUtils.e(e);
                        }

                        @Override
                        public void onNext(DataResult<MilkCardInfo> mMilkCardInfoResultDataResult) {
                            dismissLoadingPopup();
                            // Code 000 opens the pay popup with the wallet balance and the current
                            // remaining amount. Code 10010 also sends the user to activation, and
                            // any other code shows the server message.
                            switch (mMilkCardInfoResultDataResult.msgCode) {
                                case "000":
                                    walletPayPopup = new WalletPayPopup();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("balance", mMilkCardInfoResultDataResult.result.getBalance());
                                    bundle.putString("needPay", payParam.getTotalAmount());
                                    walletPayPopup.setArguments(bundle);
                                    // The popup passes back the password and the amount to use,
                                    // and walletPay sends them for this order.
                                    walletPayPopup.setOnPayListener(new WalletPayPopup.OnPayListener() {
                                        @Override
                                        public void onPay(String payPwd, String useWalletAmount) {
                                            walletPay(payPwd, useWalletAmount);
                                        }
                                    });
                                    walletPayPopup.show(getSupportFragmentManager(), "");
                                    break;
                                case "10010":
                                    startActivity(WalletActivateActivity.class);
                                    break;
                                default:
                                    showResultMsg(mMilkCardInfoResultDataResult);
                                    break;
                            }
                        }
                    }));
        }
    }
    /**
     * Pays part or all of the order from the wallet. The password passes through
     * AppLocalUtils.encrypt2 before it is put in the request map.
     */
    private void walletPay(String payPwd, final String useWalletAmount) {
        Map<String,String> map = new HashMap<>();
        map.put("orderId",payParam.getOrderId());
        map.put("password", AppLocalUtils.encrypt2(payPwd));
        map.put("useAmount",useWalletAmount);
        map.put("userLoginId", GlobalHttpConfig.UID);
        addSubscription(GlobalRetrofit.create(MilkCardApi.class).walletPay(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, map)
                .compose(RetailAppUtil.<DataResult<MilkCardPayResult>>applySchedulers())
                .subscribe(new Subscriber<DataResult<MilkCardPayResult>>() {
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
                        // The popup is closed on both error and success. A transport error is only
                        // logged and shows no message to the user.
                        walletPayPopup.dismiss();
                        dismissLoadingPopup();
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<MilkCardPayResult> cardPayResult) {
                        walletPayPopup.dismiss();
                        dismissLoadingPopup();
                        switch (cardPayResult.msgCode){
                            // PAY_FINISH means the wallet covered the rest of the order, so the
                            // order status is confirmed through cardPayQuery. Code 000 means a
                            // partial payment.
                            case "PAY_FINISH":{
                                try {
                                    cardPayQuery();
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                                break;
                            }
                            case"000":{
                                MilkCardPayResult payResult = cardPayResult.result;
                                // On a partial payment the paid label and payParam's total take
                                // the server's figures, so the next channel request sends only the
                                // remainder. For example, if the server returns 30.00 remaining,
                                // the due amount shows "¥30.00" and UnionPay or Alipay then
                                // charges 30.00.
                                walletPaidAmount = DecimalCalculate.round(Double.parseDouble(payResult.getOrderMilkcardPaidAmt()), 2);
                                freshWalletPaidAmount(walletPaidAmount);
                                payParam.setTotalAmount(payResult.getOrderRemainAmt());
                                freshNeedPayAmount(payParam.getTotalAmount());
                                break;
                            }
                            default:{
                                showResultMsg(cardPayResult);
                                break;
                            }
                        }
                    }
                }));
    }

    /**
     * @param isSePay upPay or sePay
     */
    private void upPay(boolean isSePay) {
        // Asks the server for a UnionPay serial number for the current remaining amount. The
        // payment method is UNIONPAY_APP_UP for both UnionPay and the device wallet, and the
        // outcome is read from the pay_result extra in onActivityResult.
        GetRetailPay getRetailPay = new GetRetailPay();
        getRetailPay.setPaymentMethod("UNIONPAY_APP_UP");
        getRetailPay.setSalesMethodTypeId("periodic");
        getRetailPay.setOrderId(payParam.getOrderId());
        getRetailPay.setPaymentAmount(payParam.getTotalAmount());
        getRetailPay.setUserLoginId(GlobalHttpConfig.UID);
        getRetailPay.setCityCode(orderCityCode);
        addSubscription(payApi.getUpPayParams(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, getRetailPay)
                .compose(RetailAppUtil.<DataResult<UpPayParam>>applySchedulers())
                .subscribe(new Subscriber<DataResult<UpPayParam>>() {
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
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<UpPayParam> upPayParam) {
                        // Only code 000 carries a serial number; any other code shows the server
                        // message, and no SDK is started.
                        switch (upPayParam.msgCode) {
                            case "000": {
                                try {
                                    UpPayHelper helper = UpPayHelper.getInstance();
                                    if (!isSePay) {
                                        helper.startPay(PayModeActivity.this, upPayParam.result.getSerialNo());
                                    } else {
                                        // sePayType was set by the detection callback, which is
                                        // also the only place that makes the SEPAY row visible and
                                        // tappable.
                                        helper.startSePay(PayModeActivity.this, upPayParam.result.getSerialNo(), sePayType);
                                    }
                                } catch (Exception e) {
                                    LogUtils.i("银联异常" + e);
                                    showError(e);
                                }
                                break;
                            }
                            default: {
                                showResultMsg(upPayParam);
                                break;
                            }
                        }
                    }
                }));
    }

    /**
     * True once the config listed autopay. It is never reset, because the config is loaded only
     * once, from initData.
     */
    private boolean hasAutoPay = false;

    /**
     * Auto-renew variant of aliPay: the same request with isAutoPay set to "Y", except that the
     * result is a URI opened with ACTION_VIEW rather than passed to the payment SDK.
     */
    private void createAndPay() {
        GetRetailPay getRetailPay = new GetRetailPay();
        getRetailPay.setPaymentMethod("ALIPAY_APP");
        getRetailPay.setSalesMethodTypeId("periodic");
        getRetailPay.setIsAutoPay("Y");
        getRetailPay.setOrderId(payParam.getOrderId());
        getRetailPay.setPaymentAmount(payParam.getTotalAmount());
        getRetailPay.setUserLoginId(payParam.getUserLoginId());
        getRetailPay.setCityCode(orderCityCode);
        addSubscription(payApi.getAliPayParams(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, getRetailPay)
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
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<String> encryptRetailPayParams) {
                        switch (encryptRetailPayParams.msgCode) {
                            case "000": {
                                // A 000 reply with an empty result is reported as a bad server
                                // reply rather than starting a view intent with an empty URI.
                                if (encryptRetailPayParams != null && !TextUtils.isEmpty(encryptRetailPayParams.result)) {
                                    Uri uri = Uri.parse(encryptRetailPayParams.result);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } else {
                                    showToast("服务器返回结果异常");
                                }
                                break;
                            }
                            case "888": {
                                // Code 888 skips the hand-off and goes straight to the ALIPAY_APP
                                // status query.
                                payQuery("ALIPAY_APP");
                                break;
                            }
                            default: {
                                showResultMsg(encryptRetailPayParams);
                                break;
                            }
                        }
                    }
                }));
    }

    /**
     * Gets an order string from the server and passes it to AliPayHelper. An SDK success runs the
     * ALIPAY_APP status query; a failure only toasts the value that payFail receives.
     */
    private void aliPay() {
        GetRetailPay getRetailPay = new GetRetailPay();
        getRetailPay.setPaymentMethod("ALIPAY_APP");
        getRetailPay.setSalesMethodTypeId("periodic");
        getRetailPay.setOrderId(payParam.getOrderId());
        getRetailPay.setPaymentAmount(payParam.getTotalAmount());
        getRetailPay.setUserLoginId(payParam.getUserLoginId());
        getRetailPay.setCityCode(orderCityCode);
        addSubscription(payApi.getAliPayParams(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, getRetailPay)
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
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<String> dataResult) {
                        switch (dataResult.msgCode) {
                            case "000": {
                                AliPayHelper.payAliOrder(PayModeActivity.this, dataResult.result, new AliPayHelper.MyPayListener() {
                                    @Override
                                    public void paySuccess(String orderNo) {
                                        try {
                                            payQuery("ALIPAY_APP");//支付宝
                                        } catch (Exception e) {
                                            LogUtils.e(e);
                                        }
                                    }

                                    @Override
                                    public void payFail(String orderNo) {
                                        showToast(orderNo);
                                    }
                                });
                                break;
                            }
                            default: {
                                showResultMsg(dataResult);
                                break;
                            }
                        }
                    }
                }));
    }

    /**
     * Gets WeChat app parameters and launches the payment. No result is handled in this method;
     * the only WeChat result handling in this class is the PaySuccessEvent branch of handleRxBus.
     */
    private void weChatPay() {
        GetRetailPay getRetailPay = new GetRetailPay();
        getRetailPay.setPaymentMethod("WECHATPAY_APP");
        getRetailPay.setSalesMethodTypeId("periodic");
        getRetailPay.setOrderId(payParam.getOrderId());
        getRetailPay.setPaymentAmount(payParam.getTotalAmount());
        getRetailPay.setUserLoginId(payParam.getUserLoginId());
        getRetailPay.setCityCode(orderCityCode);
        addSubscription(payApi.getWechatParams(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, getRetailPay)
                .compose(RetailAppUtil.<DataResult<RetailPayParams>>applySchedulers())
                .subscribe(new Subscriber<DataResult<RetailPayParams>>() {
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
                        showError(e);
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<RetailPayParams> retailPayParamsDataResult) {
                        switch (retailPayParamsDataResult.msgCode) {
                            case "000": {
                                WeChatPayHelper.getInstance().weChatPay(retailPayParamsDataResult.result, PayModeActivity.this);
                                break;
                            }
                            default: {
                                showResultMsg(retailPayParamsDataResult);
                                break;
                            }
                        }
                    }
                }));
    }


    /**
     * Opens the card screen with the remaining amount as a double and the order id, under
     * REQUEST_CARD_PAY. A total that is not numeric makes Double.parseDouble throw here.
     */
    private void toCardPay() {
        Intent milkCardPay = new Intent(PayModeActivity.this, MilkCardPayActivity.class);
        milkCardPay.putExtra("needCost", Double.parseDouble(payParam.getTotalAmount()));
        milkCardPay.putExtra("OrderId", payParam.getOrderId());
        startActivityForResult(milkCardPay, REQUEST_CARD_PAY);
    }

    /**
     * Finishes this screen and opens MainActivity with the extras from=orderCenter and to=pay.
     */
    private void toOrderCenter() {
        finish();
        Intent goHome = new Intent(PayModeActivity.this, MainActivity.class);
        goHome.putExtra("from", "orderCenter");
        goHome.putExtra("to", "pay");
        startActivity(goHome);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the order centre instead of simply popping this screen. The
        // isFinishing check keeps a press during shutdown from starting MainActivity again.
        if (!isFinishing()) {
            toOrderCenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A partial card payment updates the card-paid amount and the remaining amount, as a
        // partial wallet payment does. A missing intent or bundle leaves both unchanged.
        if (requestCode == REQUEST_CARD_PAY && resultCode == RESULT_CARD_PAY_PART) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    MilkCardPayResult cardPayResult = (MilkCardPayResult) bundle.getSerializable("cardPayResult");
                    cardPaidAmount = DecimalCalculate.round(Double.parseDouble(cardPayResult.getOrderMilkcardPaidAmt()), 2);
                    freshCardPaidAmount(cardPaidAmount);
                    payParam.setTotalAmount(cardPayResult.getOrderRemainAmt());
                    freshNeedPayAmount(payParam.getTotalAmount());
                }
            }
        } else if (requestCode == REQUEST_CARD_PAY && resultCode == RESULT_CARD_PAY_FINISH) {
            try {
                // The card covered the whole amount, so the order is confirmed through
                // cardPayQuery. A thrown exception points the user to the order centre.
                cardPayQuery();
            } catch (Exception e) {
                LogUtils.e(e);
                GeneralUtils.showToast("抱歉，系统出现异常，请前往订单中心查看订单支付状态");
            }
        } else if (requestCode == REQUEST_CARD_PAY && resultCode == RESULT_CARD_PAY_900) {
            // The third outcome updates the amounts as a partial payment does, then asks the
            // server for part-payment information.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                MilkCardPayResult cardPayResult = (MilkCardPayResult) bundle.getSerializable("cardPayResult");
                cardPaidAmount = DecimalCalculate.round(Double.parseDouble(cardPayResult.getOrderMilkcardPaidAmt()), 2);
                freshCardPaidAmount(cardPaidAmount);
                payParam.setTotalAmount(cardPayResult.getOrderRemainAmt());
                freshNeedPayAmount(payParam.getTotalAmount());
            }
            //部分付款查询
            addSubscription(payApi.getOrderPayInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                    GlobalHttpConfig.TID, GlobalHttpConfig.PIN, payParam.getOrderId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DataResult<PartPayFailResult>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e);
                            ShowInfoDialog.showError().show(getSupportFragmentManager(), "err");
                        }

                        @Override
                        public void onNext(DataResult<PartPayFailResult> partPayFailResultDataResult) {
                            switch (partPayFailResultDataResult.msgCode) {
                                case "000": {
                                    PartPayFailResult failResult = partPayFailResultDataResult.result;
                                    // PartPayFailActivity opens only when a 000 reply carries a
                                    // result; a 000 reply without one does nothing.
                                    if (failResult != null) {
                                        Intent intent = new Intent(PayModeActivity.this, PartPayFailActivity.class);
                                        intent.putExtra("PartPayFailResult", failResult);
                                        startActivity(intent);
                                    }
                                    break;
                                }
                                default: {
                                    // Other codes show the server text followed by the code in
                                    // brackets, in a dialog with a confirm button.
                                    ShowInfoDialog.newInstance(partPayFailResultDataResult.msgText + "(" + partPayFailResultDataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "info");
                                    break;
                                }
                            }
                        }
                    }));
        } else if (data != null) {
            String str = data.getExtras().getString("pay_result");
            switch (str) {
                case "success": {
                    payQuery("UNIONPAY_APP_UP");//银联
                    break;
                }
                case "fail": {
                    GeneralUtils.showToast("支付失败");
                    break;
                }
                case "cancel": {
                    GeneralUtils.showToast("取消支付");
                    break;
                }
                default: {
                    GeneralUtils.showToast("支付结果获取异常，请前往订单中心查看支付结果");
                    break;
                }
            }
        }
    }

    /**
     * Shared confirmation step for the SDK channels: it asks the server for the order's status
     * under the given payment method string. Code 000 tracks a success event, opens
     * PaySuccessActivity with the returned order info and clears the activity stack except the
     * main screen. Any other code or an error tells the user to check the order centre.
     */
    private void payQuery(String payMode) {
        GetOrderStatus getOrderStatus = new GetOrderStatus();
        getOrderStatus.setOrderId(payParam.getOrderId());
        getOrderStatus.setBizName("periodic");
        // The user id here comes from RetailAppUtil.getUid, while the channel requests take it
        // from payParam or GlobalHttpConfig.UID.
        getOrderStatus.setUserLoginId(RetailAppUtil.getUid());
        getOrderStatus.setPaymentMethod(payMode);
        addSubscription(payApi.getOrderStatus(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, getOrderStatus)
                .compose(RetailAppUtil.<DataResult<OrderSelectedInfo>>applySchedulers())
                .subscribe(new ProgressSubscriber(PayModeActivity.this, true, new SubscriberOnNextListener<DataResult<OrderSelectedInfo>>() {
                    @Override
                    public void onNext(DataResult<OrderSelectedInfo> resultDataResult) {
                        switch (resultDataResult.msgCode) {
                            case "000": {
                                OrderSelectedInfo mOrderSelectInfo = resultDataResult.result;
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("订单号", AppLocalUtils.encyptPwd(payParam.getOrderId()));
                                    ZhugeSDK.getInstance().track(MyApplication.app(),
                                            "支付成功", jsonObject);
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }

                                ZhugeSDK.getInstance().track(MyApplication.app(), "");
                                startActivity(PaySuccessActivity.class, mOrderSelectInfo);
                                MyApplication.app().clearStackWithOutMain();
                                break;
                            }
                            default: {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("订单号", AppLocalUtils.encyptPwd(payParam.getOrderId()));
                                    jsonObject.put("失败原因", resultDataResult.msgText);
                                    ZhugeSDK.getInstance().track(MyApplication.app(),
                                            "支付失败", jsonObject);
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }

                                showMsg("查询支付状态失败,请前往订单中心查看");
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        showMsg("查询支付状态失败,请前往订单中心查看");
                    }
                })));
    }

    /**
     * 奶卡/钱包付清后，查询支付信息
     */
    private void cardPayQuery() throws Exception {
        // Confirms an order that card or wallet payments paid in full. Unlike payQuery, it also
        // finishes this activity on success and shows the server message and code in a dialog on
        // failure; transport errors are only logged. It is declared to throw, so every caller
        // wraps it in try/catch.
        addSubscription(payApi.cardPayQuery(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, payParam.getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<OrderSelectedInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<OrderSelectedInfo> orderSelectInfoDataResult) {
                        OrderSelectedInfo orderSelectInfo = orderSelectInfoDataResult.result;
                        switch (orderSelectInfoDataResult.msgCode) {
                            case "000": {
                                // A 000 reply without order info cannot open the success screen,
                                // so the user is pointed to the order centre by toast instead.
                                if (orderSelectInfo == null) {
                                    GeneralUtils.showToast("抱歉，系统出现异常，请前往订单中心查看订单支付状态");
                                    break;
                                }
                                startActivity(PaySuccessActivity.class, orderSelectInfo);
                                MyApplication.app().clearStackWithOutMain();
                                finish();
                                break;
                            }
                            default: {
                                // The dialog shows the server text and, on a second line, the code
                                // in brackets.
                                ShowInfoDialog.newInstance(orderSelectInfoDataResult.msgText + "\n(" + orderSelectInfoDataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                break;
                            }
                        }
                    }
                }));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void back(View v) {
        // The toolbar back button takes the same route as the system back key.
        toOrderCenter();
    }
}
