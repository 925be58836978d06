/*
 * Lets the user reset the wallet password tied to the locally stored bound phone. initView binds
 * the views, initData shows the stored phone, and initListener wires two buttons. The code button
 * sends an SMS request for that phone and, on "000", starts TimeCountOneBtnUtils on itself. The
 * submit button posts the phone, UID and typed code to walletResetPwd, and on "000" a CouponDialog
 * shows the returned resetPwd and finishes the activity when it closes. Both requests show a
 * loading popup from onStart until onCompleted or onError.
 */
package com.tellazo.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LoginRegisterHttp;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.SendSms;
import com.tellazo.personal.popup.CouponDialog;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.TimeCountOneBtnUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 牛奶卡重置密码界面
 */
public class WalletResetPwdActivity extends BaseActivity{

    /**
     * Display only: both requests read the phone again from LocalStoreUtil.getBindPhone rather
     * than from this view.
     */
    private TextView tvBoundPhone;  //绑定手机
    /**
     * Its text, trimmed, is sent as inputCode on submit; an empty field is sent as an empty
     * string.
     */
    private EditText etCode; //验证码
    /**
     * A TextView used as a button; after a "000" SMS reply it is also handed to
     * TimeCountOneBtnUtils.
     */
    private TextView btnGetCode; //获取验证码
    private Button btnSubmit; //提交

    @Override
    protected void initView() {
        // Must run before the findViewById calls below, which search this layout; initData and
        // initListener use the fields set here.
        setContentView(R.layout.activity_wallet_reset_pwd);

        //绑定手机
        tvBoundPhone = (TextView) findViewById(R.id.tv_bound_phone);
        //验证码
        etCode = (EditText) findViewById(R.id.et_code);
        //获取验证码
        btnGetCode = (TextView) findViewById(R.id.btn_get_code);
        //提交
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {
        //绑定手机
        tvBoundPhone.setText(LocalStoreUtil.getBindPhone());
    }

    @Override
    protected void initListener() {
        //获取验证码
        btnGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS body carries the literal "MCRESET" and the stored bound phone, not the
                // text shown in tvBoundPhone.
                SendSms body = new SendSms("MCRESET", LocalStoreUtil.getBindPhone());
                // addSubscription registers the request with the base activity; the response
                // passes through RetailAppUtil.applySchedulers before reaching the subscriber
                // below.
                addSubscription(GlobalRetrofit.create(LoginRegisterHttp.class).sendSms(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, body)
                        .compose(RetailAppUtil.applySchedulers())
                        .subscribe(new Subscriber<DataResult<Object>>() {
                            @Override
                            public void onStart() {
                                // super.onStart keeps Subscriber's own start handling; the popup
                                // shown next stays up until onCompleted or onError dismisses it.
                                super.onStart();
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
                                // The throwable is logged first and then reported to the user
                                // through showError.
                                showError(e);
                            }

                            @Override
                            public void onNext(DataResult<Object> result) {
                                // Only "000" starts the countdown; any other code goes to
                                // showResultMsg and leaves the button as it was.
                                switch (result.msgCode){
                                    case "000":
                                        showToast(result .msgText);
                                        // A new TimeCountOneBtnUtils is built for each "000"
                                        // reply, given this activity, 60000L, 1000L and
                                        // btnGetCode, and started at once.
                                        new TimeCountOneBtnUtils(WalletResetPwdActivity.this,60000L, 1000L, btnGetCode).start();
                                        break;
                                    default:
                                        showResultMsg(result);
                                        break;
                                }
                            }
                        })
                );

            }
        });
        //提交
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request map: mobile from the local store, userLoginId from the global UID,
                // inputCode from the trimmed field.
                Map<String,String> requestMap = new HashMap<>();
                requestMap.put("mobile",LocalStoreUtil.getBindPhone());
                requestMap.put("userLoginId", GlobalHttpConfig.UID);
                requestMap.put("inputCode",etCode.getText().toString().trim());
                addSubscription(
                        GlobalRetrofit.create(MilkCardApi.class).walletResetPwd(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,requestMap)
                                .compose(RetailAppUtil.applySchedulers())
                                .subscribe(new Subscriber<DataResult<Map<String,String>>>() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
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
                                    public void onNext(DataResult<Map<String,String>> result) {
                                        // The popup is closed here before any dialog opens, rather
                                        // than waiting for onCompleted.
                                        dismissLoadingPopup();
                                        switch (result.msgCode) {
                                            case "000":
                                                // The text embeds result.result.get("resetPwd") by
                                                // string concatenation, so a missing key appears as
                                                // "null" in the message.
                                                CouponDialog couponDialog = CouponDialog.newInstance("已为你恢复初始密码" + result.result.get("resetPwd") + ",为确保账户安全，请尽快修改密码","重置成功", "确定");
                                                // Both callbacks finish the activity, so the screen
                                                // closes whichever of the two CouponDialog callbacks
                                                // fires.
                                                couponDialog.setAfterReadInfoListener(new CouponDialog.InfoDialogListener() {
                                                    @Override
                                                    public void afterReadInfo() {
                                                        WalletResetPwdActivity.this.finish();
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        WalletResetPwdActivity.this.finish();
                                                    }
                                                });
                                                couponDialog.show(getSupportFragmentManager(), "");
                                                break;
                                            default:
                                                // Any other code shows the server's msgText in a
                                                // prompt dialog; no finish listener is set, so the
                                                // activity stays open for another try.
                                                CouponDialog.newInstance(result.msgText, "提示", "确定").show(getSupportFragmentManager(), "");
                                                break;
                                        }
                                    }
                                }));
            }
        });
    }
}
