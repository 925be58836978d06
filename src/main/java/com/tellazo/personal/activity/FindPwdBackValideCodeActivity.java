/*
 * Both requests go through loginRegisterHttp, which is obtained in initData, and both are
 * registered with addSubscription so they stop with the screen. Sending a code starts a countdown
 * on the get-code label. Confirming checks the input locally before any request is made. Each
 * subscriber shows the loading popup in onStart and removes it in onCompleted or onError. Any
 * answer other than "000" goes to showResultMsg.
 */
package com.tellazo.personal.activity;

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
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.TimeCountOneBtnUtils;

import rx.Subscriber;

/**
 * 通过手机验证找回密码: the phone gets a GETPSW code, then the code and the new password (twice)
 * set the password (userStore/modifyPasswordBySmsCode). On success this screen and the choice
 * screen (GlobalConstants.FINDPWDBACKACTIVITY) close, back to the login.
 */
public class FindPwdBackValideCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private Button btnConfirm;

    /**
     * Set in initData, which runs before initListener, so a click never reaches a null client.
     */
    private LoginRegisterHttp loginRegisterHttp;
    /**
     * Null until the first successful send; each successful send replaces it with a new countdown.
     */
    private TimeCountOneBtnUtils timeCount;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_pwd_back_valide_code);
        etPhone = (EditText) findViewById(R.id.et_find_pwd_phone);
        etCode = (EditText) findViewById(R.id.et_find_pwd_code);
        tvGetCode = (TextView) findViewById(R.id.tv_find_pwd_get_code);
        etPassword = (EditText) findViewById(R.id.et_find_pwd_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_find_pwd_confirm_password);
        btnConfirm = (Button) findViewById(R.id.btn_find_pwd_confirm);
    }

    @Override
    protected void initData() {
        loginRegisterHttp = AppLocalUtils.getLoginRegisterApi();
    }

    @Override
    protected void initListener() {
        tvGetCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_find_pwd_get_code) {
            sendSms();
        } else if (v.getId() == R.id.btn_find_pwd_confirm && !isDoubleClick()) {
            resetPassword();
        }
    }

    private void sendSms() {
        // Trimmed, so surrounding spaces do not fail the phone check.
        String phone = etPhone.getText().toString().trim();
        // Checked locally, so no request goes out for a number that fails the check.
        if (AppLocalUtils.isInvalidPhoneNum(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        // The global PID, UID, TID and PIN go with the request; "GETPSW" is passed with the phone
        // in SendSms.
        addSubscription(loginRegisterHttp.sendSms(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, new SendSms("GETPSW", phone))
                .compose(RetailAppUtil.<DataResult<Object>>applySchedulers())
                .subscribe(new Subscriber<DataResult<Object>>() {
                    @Override
                    public void onStart() {
                        // onStart runs when subscribe is called, before the request is made.
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted comes after onNext, so the popup closes only after the
                        // answer was handled.
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The popup is removed before showError, so the error dialog is not left
                        // under it.
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<Object> result) {
                        // Only "000" starts the countdown; any other code, "800" included, goes to
                        // showResultMsg.
                        if ("000".equals(result.msgCode)) {
                            showToast("验证码已发送");
                            // A new countdown is made for each successful send and kept in
                            // timeCount, which doThingWhenDestroy cancels.
                            timeCount = new TimeCountOneBtnUtils(FindPwdBackValideCodeActivity.this, 60000, 1000, tvGetCode);
                            timeCount.start();
                        } else {
                            showResultMsg(result);
                        }
                    }
                }));
    }

    /** Same order of checks as the change-by-SMS screen: filled, valid, equal. */
    private void resetPassword() {
        // Phone and code are trimmed but the passwords are not, so spaces count as password
        // characters.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        // The checks stop at the first failure: a pair that fails both the rule and the equality
        // check shows only the rule toast.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(confirmPassword)) {
            showToast("请填写完整信息");
        } else if (!AppLocalUtils.isValidPassword(password)) {
            showToast("密码为6-20位字母、数字或符号");
        } else if (!password.equals(confirmPassword)) {
            showToast("两次输入的密码不一致");
        } else {
            // Passwords go into the body only after AppLocalUtils.encyptPwd; the phone fills two
            // of its fields.
            ModifyPwdBySms body = new ModifyPwdBySms(AppLocalUtils.encyptPwd(confirmPassword), code,
                    AppLocalUtils.encyptPwd(confirmPassword), AppLocalUtils.encyptPwd(password), phone, phone);
            addSubscription(loginRegisterHttp.modifyPasswordBySmsCode(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                    GlobalHttpConfig.TID, GlobalHttpConfig.PIN, body)
                    .compose(RetailAppUtil.<DataResult<Object>>applySchedulers())
                    .subscribe(new Subscriber<DataResult<Object>>() {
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
                        public void onNext(DataResult<Object> result) {
                            if ("000".equals(result.msgCode)) {
                                // The toast uses the application context rather than this
                                // activity, which finishes right after.
                                GeneralUtils.showToast(MyApplication.app(), "密码已重置，请重新登录");
                                // The choice screen is held in a static field; nulling it after
                                // finish means a later success does not finish it again and the
                                // field no longer keeps that activity.
                                if (GlobalConstants.FINDPWDBACKACTIVITY != null) {
                                    GlobalConstants.FINDPWDBACKACTIVITY.finish();
                                    GlobalConstants.FINDPWDBACKACTIVITY = null;
                                }
                                finish();
                            } else {
                                showResultMsg(result);
                            }
                        }
                    }));
        }
    }

    @Override
    protected void doThingWhenDestroy() {
        // super first, so pending requests stop; the countdown is then cancelled, and this is
        // skipped when no code was ever sent.
        super.doThingWhenDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
