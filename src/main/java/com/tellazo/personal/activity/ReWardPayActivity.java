/*
 * Shows a tip order's number and amount, asks the server which pay methods apply to the order's
 * city, and lets the user pay the tip through Alipay. initView binds the views, then initData
 * reads the RewardOrder and loads the pay methods. showPayModes reveals the Alipay row and enables
 * the pay button only when Alipay is listed. Tapping pay fetches an Alipay order string and hands
 * it to AliPayHelper; on SDK success, getPayState asks the server for the real state, and only
 * that answer sets RESULT_PAID and finishes. Every request passes the same PID, UID, TID and PIN
 * values from GlobalHttpConfig and is registered through addSubscription.
 */
package com.tellazo.personal.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.alipay.AliPayHelper;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkManEvaluateApi;
import com.tellazo.personal.api.PayApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.GetRetailPay;
import com.tellazo.personal.model.entity.PayModeConfig;
import com.tellazo.personal.model.entity.RewardOrder;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Pays a tip for a milkman: the RewardOrder comes as the common serializable. The pay methods come
 * from orderManmilk/getOrderMmPayMethodList; after the Alipay SDK answers, the server is asked for
 * the pay state, and a paid tip closes this screen with result 666 (RewardActivity then closes too).
 */
public class ReWardPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code for the caller, set only after the server confirms the tip is paid.
     */
    public static final int RESULT_PAID = 666;
    /**
     * Sent both when requesting Alipay parameters and when querying pay state, so both calls name
     * the same channel.
     */
    private static final String PAYMENT_METHOD = "ALIPAY_APP";

    private RewardOrder rewardOrder;
    private RelativeLayout flAliPay;
    private CheckBox checkBoxAliPay;
    private TextView tvAlipayTip;
    private Button btnPay;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_reward_pay);
        flAliPay = (RelativeLayout) findViewById(R.id.fl_ali_pay);
        checkBoxAliPay = (CheckBox) findViewById(R.id.checkbox_ali_Pay);
        tvAlipayTip = (TextView) findViewById(R.id.tv_ali_pay_tip);
        btnPay = (Button) findViewById(R.id.btn_goto_pay);
    }

    @Override
    protected void initData() {
        // Assumed non-null here, since the labels and every later request read its order id,
        // amount and city code.
        rewardOrder = (RewardOrder) getCommonSerializable();
        findTv(R.id.tv_order_id).setText("订单号：" + rewardOrder.getMilkmanOrderId());
        findTv(R.id.tv_reward_amount).setText("¥" + rewardOrder.getExceptionalMoney());
        Map<String, String> body = new HashMap<>();
        body.put("milkmanOrderId", rewardOrder.getMilkmanOrderId());
        body.put("cityCode", rewardOrder.getCityCode());
        // No loading popup covers this first load, and a failure is only logged and shown.
        addSubscription(GlobalRetrofit.create(MilkManEvaluateApi.class)
                .getOrderMmPayMethodList(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, body)
                .compose(RetailAppUtil.<DataResult<PayModeConfig>>applySchedulers())
                .subscribe(new Subscriber<DataResult<PayModeConfig>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<PayModeConfig> result) {
                        // Only msgCode "000" with a non-null result counts as success; any other
                        // reply shows the server message and leaves the Alipay row and pay button
                        // as the layout defines them.
                        if (!"000".equals(result.msgCode) || result.result == null) {
                            showResultMsg(result);
                            return;
                        }
                        showPayModes(result.result);
                    }
                }));
    }

    /**
     * Only Alipay pays tips here: its row shows when the server lists it, with the server's tip.
     */
    private void showPayModes(PayModeConfig config) {
        // A null mode list ends here, so nothing is shown and the pay button is never enabled.
        if (config.getString() == null) {
            return;
        }
        // Only "alipay" matches: for example ["wechat","alipay"] shows the row, checks it and
        // enables pay, while ["wechat"] changes nothing. A repeated "alipay" just sets the same
        // state again.
        for (String mode : config.getString()) {
            if ("alipay".equals(mode)) {
                flAliPay.setVisibility(View.VISIBLE);
                checkBoxAliPay.setChecked(true);
                // The tip is read under the key "aliPay", with different casing from the mode
                // string. A null map, a missing key or an empty value hides the tip text.
                String tip = config.getTip() == null ? null : config.getTip().get("aliPay");
                tvAlipayTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
                tvAlipayTip.setText(tip);
                btnPay.setEnabled(true);
            }
        }
    }

    @Override
    protected void initListener() {
        flAliPay.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_ali_pay:
                // Tapping the row only ever checks the box; nothing on this screen unchecks it.
                checkBoxAliPay.setChecked(true);
                break;
            case R.id.btn_goto_pay:
                // Alipay is the only pay method here, so a checked box is enough to start paying.
                if (checkBoxAliPay.isChecked()) {
                    alipay();
                } else {
                    showToast("请选择支付方式");
                }
                break;
        }
    }

    /**
     * Builds the pay request from the tip order, using the tip amount as the payment amount and
     * "milkman" as the sales method type. The server's reply string goes unchanged to
     * AliPayHelper.
     */
    private void alipay() {
        GetRetailPay param = new GetRetailPay();
        param.setOrderId(rewardOrder.getMilkmanOrderId());
        param.setPaymentAmount(rewardOrder.getExceptionalMoney());
        param.setSalesMethodTypeId("milkman");
        param.setPaymentMethod(PAYMENT_METHOD);
        param.setUserLoginId(GlobalHttpConfig.UID);
        param.setCityCode(rewardOrder.getCityCode());
        addSubscription(GlobalRetrofit.create(PayApi.class)
                .getAliPayParams(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, param)
                .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onStart() {
                        // The loading popup covers the request; onCompleted and onError both
                        // dismiss it.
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
                    public void onNext(DataResult<String> result) {
                        if (!"000".equals(result.msgCode)) {
                            showResultMsg(result);
                            return;
                        }
                        // paySuccess only reflects the SDK's report, so getPayState checks the
                        // server before the tip is treated as paid. payFail just shows a toast and
                        // keeps the screen open for another try.
                        AliPayHelper.payAliOrder(ReWardPayActivity.this, result.result, new AliPayHelper.MyPayListener() {
                            @Override
                            public void paySuccess(String success) {
                                getPayState();
                            }

                            @Override
                            public void payFail(String errMsg) {
                                showToast("未支付");
                            }
                        });
                    }
                }));
    }

    /**
     * Queries the Alipay pay state of this milkman order. msgCode "000" shows a success toast,
     * sets RESULT_PAID and finishes; any other code shows the server message and keeps the screen
     * open.
     */
    private void getPayState() {
        Map<String, String> body = new HashMap<>();
        body.put("paymentMethod", PAYMENT_METHOD);
        body.put("milkmanOrderId", rewardOrder.getMilkmanOrderId());
        addSubscription(GlobalRetrofit.create(MilkManEvaluateApi.class)
                .getOrderMmPayState(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, body)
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
                        LogUtils.e(e);
                        // A failed query only shows a message: the screen stays open and
                        // RESULT_PAID is not set.
                        showMsg("查询支付状态失败");
                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        if ("000".equals(result.msgCode)) {
                            showToast("打赏成功");
                            setResult(RESULT_PAID);
                            finish();
                        } else {
                            showResultMsg(result);
                        }
                    }
                }));
    }
}
