/*
 * Runs the payment screen for one retail order: it reads the order passed in by the caller, asks
 * the server which payment methods the city allows, and counts down the time left to pay. It also
 * shows the amount still owed. The checkbox listeners keep the chosen method in paymentWay. The
 * Pay button reads it, fills the shared getRetailPay request with that method's code, fetches
 * provider parameters and hands them to the Alipay, WeChat or UnionPay helper. Success comes back
 * three ways: the Alipay callback, a WeChat PaySuccessEvent on RxBus, or a UnionPay result in
 * onActivityResult. Each one ends in payQuery, which asks the server for the order status and
 * opens the result screen.
 */
package com.tellazo.personal.retail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.alipay.AliPayHelper;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.PaySuccessEvent;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.model.HttpReqBody.retail.GetOrderStatus;
import com.tellazo.personal.model.HttpReqBody.retail.GetRetailPay;
import com.tellazo.personal.model.entity.PayModeConfig;
import com.tellazo.personal.model.entity.RetailOrder.OrderListItem;
import com.tellazo.personal.model.entity.UpPayParam;
import com.tellazo.personal.model.entity.retailPay.OrderStatus;
import com.tellazo.personal.model.entity.retailPay.RetailPayParams;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.utils.UpPayHelper;
import com.tellazo.personal.wxapi.WeChatPayHelper;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * One order's payment session; the Activity is itself the click listener for the four method rows
 * and the Pay button.
 */
public class RetailPayActivity extends RetailBaseActivity implements View.OnClickListener {

    /**
     * The order handed over through getCommonSerializable; every id and amount sent to the server
     * comes from it.
     */
    private OrderListItem item;
    private GetPayParam payParam;
    /**
     * Request body shared by weChatPay, aliPay and upPay; each one overwrites the payment method
     * and sales type before sending, so the last tap decides what is sent.
     */
    private GetRetailPay getRetailPay;
    private String orderId;
    /**
     * Drives the pay-time countdown on its own thread; cancelled in onDestroy.
     */
    private Timer mTimer;
    private TextView mTxtviewPayAmount;
    private CheckBox mCheckboxUpPay;
    private CheckBox mCheckboxSePay;
    private CheckBox mCheckboxAliPay;
    private CheckBox mCheckboxChatPay;
    private TextView mTvPayTime;
    private Button btnPay;
    /**
     * Holds one of WECHAT_WAY, ALI_WAY, UP_WAY or SE_WAY; written by the checkbox listeners and
     * updateView, read by the Pay button and getPayChineseName.
     */
    private int paymentWay;
    private final int WECHAT_WAY = 1;
    private final int ALI_WAY = 2;
    private final int UP_WAY = 3;
    private final int SE_WAY = 4;
    private RelativeLayout rlUpPay;
    private RelativeLayout rlWeChatPay;
    private RelativeLayout rlAliPay;
    private RelativeLayout rlSePay;
    private ImageView imgSePayIcon;
    private TextView tvSePayName;
    /**
     * Type code from the UnionPay secure-element query, passed to startSePay; it stays null unless
     * checkSePay matched a known code.
     */
    private String sePayType;

    /**
     * Builds the payment label for the analytics event; any value outside the four constants gets
     * the Alipay label, the same as ALI_WAY.
     */
    private String getPayChineseName() {
        String payType = "";
        switch (paymentWay) {
            case WECHAT_WAY:
                payType = "微信";
                break;
            case ALI_WAY:
                payType = "支付宝";
                break;
            case UP_WAY:
                payType = "银联";
                break;
            case SE_WAY:
                payType = "Android云闪付";
                break;
            default:
                payType = "支付宝";
                break;
        }
        return payType;
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.retail_activity_pay_way);
        btnPay = findBtn(R.id.retail_activity_pay_way_btn_pay);
        mTxtviewPayAmount = (TextView) findViewById(R.id.txtview_pay_amount);
        mCheckboxUpPay = (CheckBox) findViewById(R.id.checkbox_up_pay);
        mCheckboxSePay = (CheckBox) findViewById(R.id.checkbox_se_pay);
        mCheckboxAliPay = (CheckBox) findViewById(R.id.checkbox_ali_Pay);
        mCheckboxChatPay = (CheckBox) findViewById(R.id.checkbox_chat_pay);
        tvSePayName = (TextView) findViewById(R.id.tv_se_pay);
        imgSePayIcon = (ImageView) findViewById(R.id.img_se);
        rlAliPay = (RelativeLayout) findViewById(R.id.fl_ali_pay);
        rlWeChatPay = (RelativeLayout) findViewById(R.id.fl_chat_pay);
        rlUpPay = (RelativeLayout) findViewById(R.id.fl_up_pay);
        rlSePay = (RelativeLayout) findViewById(R.id.fl_se_pay);
        mTvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        // getPayTime schedules on this timer, so the timer must exist before the remaining-time
        // response arrives.
        mTimer = new Timer();
    }


    @Override
    protected void initData() {
        // The caller must pass an OrderListItem; orderId is cached for the later status queries.
        item = (OrderListItem) getCommonSerializable();
        orderId = item.getOrderId();
        //支付方式配置
        addSubscription(getApiSever().getPayConfig(RetailAppUtil.getCityCode())
                .compose(RetailAppUtil.<DataResult<PayModeConfig>>applySchedulers())
                .subscribe(new ProgressSubscriber<>(this, false, new SubscriberOnNextListener<DataResult<PayModeConfig>>() {
                    // Only msgCode "000" counts as success; the rows are then revealed from the
                    // config list.
                    @Override
                    public void onNext(DataResult<PayModeConfig> dataResult) {
                        dismissLoading();
                        switch (dataResult.msgCode) {
                            case "000":
                                PayModeConfig payModeConfig = dataResult.result;
                                if (payModeConfig == null) {
                                    // Calls this listener's own onError, so an empty config gets
                                    // the same fallback as a failed request.
                                    onError("null", "服务发生异常");
                                    break;
                                }
                                repalceView(payModeConfig);
                                break;
                            default:
                                // Other codes only show a toast; the rows keep the visibility set
                                // in the layout.
                                showToast(dataResult.msgText + "-" + dataResult.msgCode);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissLoading();
                        // Fallback when the config can't be loaded: Alipay and WeChat are offered,
                        // and both UnionPay rows are hidden.
                        rlAliPay.setVisibility(View.VISIBLE);
                        rlWeChatPay.setVisibility(View.VISIBLE);
                        rlUpPay.setVisibility(View.GONE);
                        rlSePay.setVisibility(View.GONE);
                    }
                })));
        // The countdown and the request bodies are set up at once, without waiting for the config
        // response.
        getPayTime();
        updateView();
    }

    //func支付方式重置,默认
    private void repalceView(PayModeConfig payModeConfig) {
        // Each type listed reveals its row; unknown strings are ignored and repeats just redo the
        // same step.
        for (String type : payModeConfig.getString()) {
            switch (type) {
                case "alipay":
                    rlAliPay.setVisibility(View.VISIBLE);
                    //默认
                    rlAliPay.callOnClick();
                    break;
                case "unionpay":
                    rlUpPay.setVisibility(View.VISIBLE);
                    // The secure-element row is checked only when unionpay is enabled; it is
                    // revealed later, from the SDK callback.
                    checkSePay();
                    break;
                case "wechat":
                    rlWeChatPay.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void getPayTime() {
        addSubscription(getApiSever().getRemainPayTime(item).
                compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                    }

                    @Override
                    public void onNext(final DataResult<String> result) {
                        // A response that is not "000" leaves the countdown text untouched and
                        // starts no timer.
                        switch (result.msgCode) {
                            case "000":
                                // "0" or empty shows zero time straight away.
                                if ("0".equals(result.result) || TextUtils.isEmpty(result.result)) {
                                    mTvPayTime.setText("00:00:00");
                                }
                                // Ticks every 1000 ms from the start, on the Timer thread, so each
                                // value is posted to pageConfig instead of touching the view here.
                                mTimer.scheduleAtFixedRate(new TimerTask() {
                                    // Parsed once, when the task is created; each tick counts it
                                    // down.
                                    int second = Integer.parseInt(result.result);

                                    @Override
                                    public void run() {
                                        // Post-decrement: starting from 3, the ticks show
                                        // formatSeconds(2), (1) and (0). The next test sees 0, so
                                        // nothing more is posted; the starting value itself is
                                        // never shown.
                                        if (second-- > 0) {
                                            Message msg = pageConfig.obtainMessage();
                                            msg.obj = RetailAppUtil.formatSeconds(second);
                                            // Must match case 3 in pageConfig.
                                            msg.what = 3;
                                            pageConfig.sendMessage(msg);
                                        }
                                    }
                                }, 0, 1000);
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may update
     * the view.
     */
    private Handler pageConfig = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    //更新数据
                    mTvPayTime.setText(String.valueOf(msg.obj));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds both request bodies from the order; the amount shown and sent for payment is the
     * remaining amount, not the total.
     */
    private void updateView() {
        payParam = new GetPayParam();
        payParam.setOrderId(item.getOrderId());
        payParam.setPayment("");
        payParam.setUserLoginId(RetailAppUtil.getUid());
        payParam.setTotalAmount(item.getOrderAmount());

        getRetailPay = new GetRetailPay();
        getRetailPay.setCityCode(RetailAppUtil.getCityCode());
        getRetailPay.setCompanyId(item.getCompanyId());
        getRetailPay.setOrderId(item.getOrderId());
        getRetailPay.setUserLoginId(RetailAppUtil.getUid());
        getRetailPay.setPaymentAmount(item.getOrderRemaningAmount());
        mTxtviewPayAmount.setText("¥" + getRetailPay.getPaymentAmount());
        //支付方式默认选择支付宝
        paymentWay = ALI_WAY;
    }

    @Override
    protected void initListener() {
        btnPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWeChatPay.setOnClickListener(this);
        rlUpPay.setOnClickListener(this);
        rlSePay.setOnClickListener(this);
        // Each listener reacts only when its box becomes checked. The unchecks done in onClick
        // never reset paymentWay, so the last box checked wins.
        mCheckboxAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentWay = ALI_WAY;
                }
            }
        });
        mCheckboxUpPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentWay = UP_WAY;
                }
            }
        });
        mCheckboxChatPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentWay = WECHAT_WAY;
                }
            }
        });
        mCheckboxSePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentWay = SE_WAY;
                }
            }
        });

        // WeChat success comes back through this event bus rather than a callback, so this
        // listener is the WeChat path into payQuery.
        addSubscription(RxBus.EventBus().EventDispatcher()
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof PaySuccessEvent) {
                            PaySuccessEvent paySuccessEvent = (PaySuccessEvent) o;
                            // Only "WeChatPay" is handled; other pay modes and other event types
                            // are ignored here.
                            switch (paySuccessEvent.payMode) {
                                case "WeChatPay":
                                    payQuery("WECHATPAY_APP");
                                    break;
                            }
                        }
                    }
                }));

    }

    /**
     * Asks the server for the order status under the given method code. On "000" it sends a
     * success analytics event and opens RetailPayResultActivity with the returned OrderStatus;
     * otherwise it sends a failure event and tells the user to check the order centre.
     */
    private void payQuery(String payMethod) {
        GetOrderStatus getOrderStatus = new GetOrderStatus();
        getOrderStatus.setOrderId(orderId);
        getOrderStatus.setUserLoginId(RetailAppUtil.getUid());
        getOrderStatus.setPaymentMethod(payMethod);
        addSubscription(getApiSever().getOrderStatus(getOrderStatus).
                compose(RetailAppUtil.<DataResult<OrderStatus>>applySchedulers())
                .subscribe(new ProgressSubscriber<>(this, true, new SubscriberOnNextListener<DataResult<OrderStatus>>() {
                    @Override
                    public void onNext(DataResult<OrderStatus> result) {
                        switch (result.msgCode) {
                            case "000":
                                LogUtils.i(result.result.toString());
                                OrderStatus detail = result.result;
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    // The order id goes through AppLocalUtils.encyptPwd before it
                                    // reaches analytics; if building the event fails, the error is
                                    // logged and navigation still goes ahead.
                                    jsonObject.put("订单号", AppLocalUtils.encyptPwd(orderId));
                                    ZhugeSDK.getInstance().track(MyApplication.app(), "随心购支付成功", jsonObject);
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                                ZhugeSDK.getInstance().track(MyApplication.app(), "");
                                // The OrderStatus is handed to the result screen as its data.
                                startActivity(RetailPayResultActivity.class, detail);
                                break;
                            default:
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("订单号", AppLocalUtils.encyptPwd(orderId));
                                    // The server's msgText is recorded as the failure reason.
                                    jsonObject.put("失败原因", result.msgText);
                                    ZhugeSDK.getInstance().track(MyApplication.app(), "随心购支付失败", jsonObject);
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                                showMsg("查询支付状态失败,请前往订单中心查看");
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // A request error gives the same message as a non-success code, but no
                        // analytics event.
                        showMsg("查询支付状态失败,请前往订单中心查看");
                    }
                })));
    }

    //微信支付
    private void weChatPay() {
        // The server returns WeChat parameters for this method code; the outcome comes back later
        // as a PaySuccessEvent.
        getRetailPay.setPaymentMethod("WECHATPAY_APP");
        getRetailPay.setSalesMethodTypeId("RETAIL");
        addSubscription(
                getApiSever().getPrePay(getRetailPay).compose(RetailAppUtil.<DataResult<RetailPayParams>>applySchedulers()).subscribe(new ProgressSubscriber<>(this, true, new SubscriberOnNextListener<DataResult<RetailPayParams>>() {
                    @Override
                    public void onNext(DataResult<RetailPayParams> result) {
                        switch (result.msgCode) {
                            case "000":
                                RetailPayParams payParams = result.result;
                                // The helper gets the activity and the server-built parameters.
                                WeChatPayHelper.getInstance().weChatPay(payParams, RetailPayActivity.this);
                                break;
                            default:
                                // A non-success code shows the server's message, and no WeChat
                                // payment starts.
                                showResultMsg(result);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        showResultError();
                    }
                }))
        );
    }

    //支付宝支付
    private void aliPay() {
        // The server returns an Alipay order string, which goes straight to AliPayHelper.
        getRetailPay.setPaymentMethod("ALIPAY_APP");
        getRetailPay.setSalesMethodTypeId("RETAIL");
        addSubscription(
                getApiSever().getAliPayParams(getRetailPay).compose(RetailAppUtil.<DataResult<String>>applySchedulers()).subscribe(new ProgressSubscriber<>(this, true, new SubscriberOnNextListener<DataResult<String>>() {
                    @Override
                    public void onNext(DataResult<String> result) {
                        switch (result.msgCode) {
                            case "000":
                                // On success the status is checked with the same ALIPAY_APP code;
                                // on failure the helper's error text is shown as a toast.
                                AliPayHelper.payAliOrder(RetailPayActivity.this, result.result, new AliPayHelper.MyPayListener() {
                                    @Override
                                    public void paySuccess(String success) {
                                        payQuery("ALIPAY_APP");
                                    }

                                    @Override
                                    public void payFail(String error) {
                                        showToast(error);
                                    }
                                });
                                break;
                            default:
                                showResultMsg(result);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        LogUtils.e(message);
                        showResultError();
                    }
                }))
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_ali_pay:
                // The chosen box is checked first, so its listener sets paymentWay before the
                // others are cleared.
                mCheckboxAliPay.setChecked(true);
                mCheckboxChatPay.setChecked(false);
                mCheckboxUpPay.setChecked(false);
                mCheckboxSePay.setChecked(false);
                break;
            case R.id.fl_chat_pay:
                mCheckboxChatPay.setChecked(true);
                mCheckboxAliPay.setChecked(false);
                mCheckboxUpPay.setChecked(false);
                mCheckboxSePay.setChecked(false);
                break;
            case R.id.fl_se_pay:
                mCheckboxSePay.setChecked(true);
                mCheckboxUpPay.setChecked(false);
                mCheckboxChatPay.setChecked(false);
                mCheckboxAliPay.setChecked(false);
                break;
            case R.id.fl_up_pay:
                mCheckboxUpPay.setChecked(true);
                mCheckboxChatPay.setChecked(false);
                mCheckboxAliPay.setChecked(false);
                mCheckboxSePay.setChecked(false);
                break;
            case R.id.retail_activity_pay_way_btn_pay:
                // Returns without starting a payment when GeneralUtils.isFastClick(2000) is true.
                if (GeneralUtils.isFastClick(2000)) return;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("订单号", AppLocalUtils.encyptPwd(orderId));
                    jsonObject.put("支付方式", getPayChineseName());
                    ZhugeSDK.getInstance().track(MyApplication.app(), "随心购确认支付", jsonObject);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // Has no default branch, so a paymentWay outside the four constants starts
                // nothing.
                switch (paymentWay) {
                    case WECHAT_WAY:
                        weChatPay();
                        break;
                    case ALI_WAY:
                        aliPay();
                        break;
                    case UP_WAY:
                        upPay(false);
                        break;
                    case SE_WAY:
                        upPay(true);
                        break;
                }
                break;
        }
    }

    //银联支付
    private void upPay(final boolean isSePay) {
        // Both UnionPay variants send UNIONPAY_APP_UP; only the helper call differs, and the
        // result returns through onActivityResult.
        getRetailPay.setPaymentMethod("UNIONPAY_APP_UP");
        getRetailPay.setSalesMethodTypeId("RETAIL");
        addSubscription(
                getApiSever().getUpPayParams(getRetailPay).compose(RetailAppUtil.<DataResult<UpPayParam>>applySchedulers()).subscribe(new ProgressSubscriber<>(this, true, new SubscriberOnNextListener<DataResult<UpPayParam>>() {
                    @Override
                    public void onNext(DataResult<UpPayParam> result) {
                        switch (result.msgCode) {
                            case "000":
                                try {
                                    UpPayHelper helper = UpPayHelper.getInstance();
                                    if (!isSePay) {
                                        helper.startPay(RetailPayActivity.this, result.result.getSerialNo());
                                    } else {
                                        // Uses the sePayType that checkSePay stored for this
                                        // device.
                                        helper.startSePay(RetailPayActivity.this, result.result.getSerialNo(), sePayType);
                                    }
                                } catch (Exception e) {
                                    LogUtils.i("银联异常" + e);
                                    showToast("发生未知异常，请稍后再试");
                                }
                                break;
                            default:
                                showResultMsg(result);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        LogUtils.e(message);
                        showResultError();
                    }
                }))
        );
    }

    //检测是否支持闪付
    private void checkSePay() {
        // Asks the UnionPay SDK which secure-element payment the device supports; the callback
        // decides whether fl_se_pay is shown.
        UPPayAssistEx.getSEPayInfo(this, new UPQuerySEPayInfoCallback() {
            public void onResult(String SEName, String seType, int cardNumbers, Bundle extraData) {
                // A matched type code is stored in sePayType and shown with its own label and
                // icon; any other code hides the row.
                switch (seType) {
                    case "25":
                        sePayType = "25";
                        rlSePay.setVisibility(View.VISIBLE);
                        tvSePayName.setText("Mi Pay");
                        imgSePayIcon.setImageResource(R.mipmap.mipay);
                        break;
                    case "02":
                        sePayType = "02";
                        rlSePay.setVisibility(View.VISIBLE);
                        tvSePayName.setText("Samsung Pay");
                        imgSePayIcon.setImageResource(R.mipmap.samsungpay);
                        break;
                    case "04":
                        sePayType = "04";
                        rlSePay.setVisibility(View.VISIBLE);
                        tvSePayName.setText("Huawei Pay");
                        imgSePayIcon.setImageResource(R.mipmap.huaweipay);
                        break;
                    case "27":
                        sePayType = "27";
                        rlSePay.setVisibility(View.VISIBLE);
                        tvSePayName.setText("Meizu Pay");
                        imgSePayIcon.setImageResource(R.mipmap.meizupay);
                        break;
                    default:
                        rlSePay.setVisibility(View.GONE);
                }
                LogUtils.i("手机名称：" + SEName + "\n" + "支持类型：" + seType + "\n" + "卡数量：" + cardNumbers);
            }

            public void onError(String SEName, String seType, String errorCode, String errorDesc) {
                // A failed query hides the row and only logs the SDK's details.
                rlSePay.setVisibility(View.GONE);
                LogUtils.i("手机名称：" + SEName + "\n" + "支持类型：" + seType + "\n" + "错误类型：" + errorCode + "\n" + "错误描述：" + errorDesc);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            if (str.equals("success")) {
                payQuery("UNIONPAY_APP_UP");
            } else if (str.equals("fail")) {
                msg = "支付失败";
                GeneralUtils.showToast(msg);
            } else if (str.equals("cancel")) {
                msg = "取消支付";
                GeneralUtils.showToast(msg);
            } else {
                msg = "支付结果获取异常，请前往订单中心查看支付结果";
                GeneralUtils.showToast(msg);
            }
        }
    }

    private void showLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the shared loading view; the config callbacks call it once a response or error
     * arrives.
     */
    private void dismissLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops queued tick messages, so no message reaches mTvPayTime
        // after the activity is destroyed.
        mTimer.cancel();
        pageConfig.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
