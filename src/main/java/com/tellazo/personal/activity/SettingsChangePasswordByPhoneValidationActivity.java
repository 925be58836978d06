/*
 * Second step of the SMS password reset: it shows the phone number received in the "phoneNum"
 * extra, runs a 60-second countdown, and takes the SMS code and a new password typed twice. A
 * throttled confirm click checks these values, and modifyPasswordBySmsCode then sends them. A
 * throttled tap on the resend view requests another code and, when that succeeds, starts a new
 * countdown. On a "000" reply to the change request, the stored user and session ids are cleared
 * in memory and in preferences, and MainActivity is opened so the user signs in again. All
 * subscriptions share one CompositeSubscription that is cleared on destroy.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LoginRegisterHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.ModifyPwdBySms;
import com.tellazo.personal.model.HttpReqBody.SendSms;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.TimeCountUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingsChangePasswordByPhoneValidationActivity extends BaseActivity {

    private CompositeSubscription compositeObsever;
    /**
     * View that displays the number; requests use the string copy in phoneNumStr.
     */
    private TextView phoneNum;
    private TextView resendSms;
    private String phoneNumStr;
    private TextView mTvCountDown;
    private EditText inputValidationCode;
    private EditText inputPwd;
    private EditText inputComfirmPwd;
    private Button comfirm;
    private String validationCode;
    private String password;
    private String comfirmPassword;
    private LoginRegisterHttp loginRegisterHttp;
    private ModifyPwdBySms modifyPwdBySms;
    /**
     * API instance used for resend requests, rebuilt from AppLocalUtils on every resend, while the
     * change request builds its own through GlobalRetrofit.
     */
    private LoginRegisterHttp loginRegisterApi;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeObsever.clear();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_change_password_by_phone_validation);
    }

    @Override
    protected void initData() {
        compositeObsever = new CompositeSubscription();
        // Null if the starting intent carries no "phoneNum" extra; the same value is reused for
        // every resend and for the change request.
        phoneNumStr = getIntent().getStringExtra("phoneNum");
        phoneNum = (TextView) findViewById(R.id.tv_phone_num);
        resendSms = (TextView) findViewById(R.id.tv_resend_sms);
        mTvCountDown = (TextView) findViewById(R.id.tv_count_down);
        inputValidationCode = (EditText) findViewById(R.id.et_validation_code);
        inputPwd = (EditText) findViewById(R.id.et_password);
        inputComfirmPwd = (EditText) findViewById(R.id.et_confirm_password);
        comfirm = (Button) findViewById(R.id.b_confirm);
        phoneNum.setText(phoneNumStr);
        // The first countdown starts as soon as the views are bound, because a code has already
        // been sent by the number-entry screen.
        initTime();
    }

    /**
     * Builds a new TimeCountUtils timer on each call, with a total of 60000 ms and a 1000 ms tick,
     * and hands it the countdown and resend views; no reference to the timer is kept here.
     */
    private void initTime() {
        //总共60秒，每秒钟减一变为0
        TimeCountUtils timeCount = new TimeCountUtils(getApplicationContext(), 60000, 1000, mTvCountDown, resendSms);//参数依次为总时长,每隔1秒执行一次onTick()
        timeCount.start();
    }

    @Override
    protected void initListener() {
        super.initListener();
        compositeObsever.add(RxTextView.textChanges(inputValidationCode).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                validationCode = String.valueOf(charSequence);
            }
        }));
        compositeObsever.add(RxTextView.textChanges(inputPwd).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                password = String.valueOf(charSequence);
            }
        }));
        compositeObsever.add(RxTextView.textChanges(inputComfirmPwd).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                comfirmPassword = String.valueOf(charSequence);
            }
        }));
        // throttleFirst lets one click through per second, so a double tap sends a single change
        // request.
        compositeObsever.add(RxView.clicks(comfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The checks stop at the first failure: all three fields must be filled, the
                // password must pass AppLocalUtils.isValidPassword, and the confirmation must
                // equal it. Unlike the by-password screen, the new password is not compared with
                // the user id.
                if (TextUtils.isEmpty(validationCode) || TextUtils.isEmpty(password) || TextUtils.isEmpty(comfirmPassword)) {
                    GeneralUtils.showToast(MyApplication.app(), "请填写验证码及密码！");
                } else if (!AppLocalUtils.isValidPassword(password)) {
                    GeneralUtils.showToast(MyApplication.app(), "密码由6-20位英文字母、数字或符号组成！");
                } else if (!password.equals(comfirmPassword)) {
                    GeneralUtils.showToast(MyApplication.app(), "两次输入的密码不一致！请重新输入！");
                } else {
                    modifyPasswordBySmsCode();
                }
            }
        }));
        // Each tap that gets through the one-second throttle sends a new resend request for
        // phoneNumStr.
        compositeObsever.add(RxView.clicks(resendSms).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                resendSms();
            }
        }));
    }

    private void resendSms() {
        loginRegisterApi = AppLocalUtils.getLoginRegisterApi();
        compositeObsever.add(loginRegisterApi.sendSms(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new SendSms("GETPSW", phoneNumStr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<Object>>() {
                    // onStart runs when subscribe is called, before the request is made, so the
                    // loading popup appears on the main thread before any network work starts.
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onNext(DataResult<Object> objectDataResult) {
                        dismissLoadingPopup();
                        // A successful resend restarts the countdown through handleAfterSendSms.
                        handleAfterSendSms(objectDataResult.msgCode, objectDataResult.msgText);
                    }
                }));
    }

    /**
     * Only "000" starts a new countdown; any other code shows the server's text with the code in
     * parentheses.
     */
    private void handleAfterSendSms(String msgCode, String msgText) {
        switch (msgCode) {
            case "000":
                initTime();
                break;
            default:
                ShowInfoDialog.newInstance(msgText + "\n(" + msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                break;
        }
    }

    private void modifyPasswordBySmsCode() {
        // The arguments are, in order: encoded confirmation, raw SMS code, encoded confirmation
        // again, encoded password, phone number and user id. The check on confirm ensures password
        // and confirmation are equal, so all three encoded values come from the same text.
        modifyPwdBySms = new ModifyPwdBySms(AppLocalUtils.encyptPwd(comfirmPassword), validationCode,
                AppLocalUtils.encyptPwd(comfirmPassword),
                AppLocalUtils.encyptPwd(password),
                phoneNumStr, GlobalHttpConfig.UID);
        loginRegisterHttp = GlobalRetrofit.getRetrofitDev().create(LoginRegisterHttp.class);
        // The request runs on an IO thread and results come back on the main thread, where the
        // callbacks update dialogs and start activities.
        compositeObsever.add(loginRegisterHttp.modifyPasswordBySmsCode(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, modifyPwdBySms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onNext(DataResult<Object> objectDataResult) {
                        dismissLoadingPopup();
                        // "000" is the only success code; any other reply shows the server's text
                        // with its code.
                        switch (objectDataResult.msgCode) {
                            case "000":
                                // Clearing both the in-memory ids and their preference copies
                                // keeps the user signed out after a restart as well.
                                GlobalHttpConfig.UID = "";
                                PrefUtil.setString("userLoginIdLocal", "");
                                GlobalHttpConfig.TID = "";
                                PrefUtil.setString("tidLocal", "");
                                Intent toUserfragment = new Intent(SettingsChangePasswordByPhoneValidationActivity.this, MainActivity.class);
                                startActivity(toUserfragment);
                                // Finishing removes this screen so going back from MainActivity
                                // does not return to the code form.
                                finish();
                                GeneralUtils.showToast(MyApplication.app(), "修改成功！请重新登录!");
                                break;
                            default:
                                ShowInfoDialog.newInstance(objectDataResult.msgText + "\n(" + objectDataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                break;
                        }
                    }
                }));
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

}
