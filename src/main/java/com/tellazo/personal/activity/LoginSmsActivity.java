/*
 * Handles a login screen with two modes that share one button: the SMS tab checks the phone and
 * code, and the password tab checks the user name and a non-empty password, which is encrypted
 * before sending. bySms, set by showTab, decides which request login builds and which mode
 * onLoggedIn reports. A successful response goes through onLoggedIn, which stores the session via
 * saveSession, reports analytics, broadcasts the login and finishes with RESULT_OK. sendSms stands
 * apart: it only requests a code and starts the resend countdown on the code button.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LoginRegisterHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.LoginSuccess;
import com.tellazo.personal.model.HttpReqBody.SendSms;
import com.tellazo.personal.model.HttpReqBody.UserLogin;
import com.tellazo.personal.model.HttpReqBody.UserLoginBySms;
import com.tellazo.personal.model.entity.LoginResult;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.utils.TimeCountOneBtnUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 登录: by an SMS code (a first login registers the phone: autoReg "Y") or by password. The
 * session (partyId, userLoginId, tid, pin) goes to GlobalHttpConfig and to the prefs that
 * MyApplication reads at start; LoginSuccess goes out on the RxBus. Extra "from" names the entry
 * (analytics); GlobalConstants.LOGIN_FROM "orderCenter" returns to the order tab.
 */
public class LoginSmsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTabSms;
    private TextView tvTabPwd;
    private LinearLayout llSms;
    private LinearLayout llPwd;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private EditText etUserName;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvForgetPwd;

    /**
     * Starts true to match showTab(true) in initData. login and onLoggedIn both read it, so the
     * request type and the reported mode always agree.
     */
    private boolean bySms = true;
    private String from;
    private LoginRegisterHttp loginRegisterHttp;
    private TimeCountOneBtnUtils timeCount;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_sms);
        tvTabSms = (TextView) findViewById(R.id.tv_login_tab_sms);
        tvTabPwd = (TextView) findViewById(R.id.tv_login_tab_pwd);
        llSms = (LinearLayout) findViewById(R.id.ll_login_sms);
        llPwd = (LinearLayout) findViewById(R.id.ll_login_pwd);
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etCode = (EditText) findViewById(R.id.et_login_code);
        tvGetCode = (TextView) findViewById(R.id.tv_login_get_code);
        etUserName = (EditText) findViewById(R.id.et_login_user_name);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvForgetPwd = (TextView) findViewById(R.id.tv_login_forget_pwd);
    }

    @Override
    protected void initData() {
        // May be null; onLoggedIn then reports an empty source.
        from = getIntent().getStringExtra("from");
        loginRegisterHttp = AppLocalUtils.getLoginRegisterApi();
        // Opens on the SMS tab, which also sets bySms.
        showTab(true);
    }

    @Override
    protected void initListener() {
        tvTabSms.setOnClickListener(this);
        tvTabPwd.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_tab_sms:
                showTab(true);
                break;
            case R.id.tv_login_tab_pwd:
                showTab(false);
                break;
            case R.id.tv_login_get_code:
                sendSms();
                break;
            case R.id.btn_login:
                // Only the login button is guarded by isDoubleClick.
                if (!isDoubleClick()) {
                    login();
                }
                break;
            case R.id.tv_login_forget_pwd:
                ZhugeSDK.getInstance().track(MyApplication.app(), "忘记密码");
                startActivity(FindPwdBackActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps bySms, the selected tab and the visible panel in step. The hidden panel's fields keep
     * their text.
     */
    private void showTab(boolean sms) {
        bySms = sms;
        tvTabSms.setSelected(sms);
        tvTabPwd.setSelected(!sms);
        llSms.setVisibility(sms ? View.VISIBLE : View.GONE);
        llPwd.setVisibility(sms ? View.GONE : View.VISIBLE);
    }

    private void sendSms() {
        final String phone = etPhone.getText().toString().trim();
        // Same phone check as login, so an invalid number never reaches the server.
        if (AppLocalUtils.isInvalidPhoneNum(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        addSubscription(loginRegisterHttp.sendSms(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, new SendSms("LOGIN", phone))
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
                            showToast("验证码已发送");
                            // 60 s before another code can be asked for.
                            timeCount = new TimeCountOneBtnUtils(LoginSmsActivity.this, 60000, 1000, tvGetCode);
                            timeCount.start();
                            etCode.requestFocus();
                        } else {
                            // No countdown starts on a non-success code, so the user can ask again
                            // at once.
                            showResultMsg(result);
                        }
                    }
                }));
    }

    private void login() {
        Observable<DataResult<LoginResult>> request;
        // Only the active tab's fields are read and checked; the other tab's values are ignored.
        if (bySms) {
            String phone = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            if (AppLocalUtils.isInvalidPhoneNum(phone)) {
                showToast("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }
            request = loginRegisterHttp.userLoginBySms(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN, new UserLoginBySms(code, phone));
        } else {
            String userName = etUserName.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces stay part of it; only
            // emptiness is checked.
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                showToast("请输入用户名或手机号");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                showToast("请输入密码");
                return;
            }
            // encyptPwd is applied to the password before sending. The user name goes as typed,
            // trimmed.
            request = loginRegisterHttp.userLogin(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN, new UserLogin(AppLocalUtils.encyptPwd(password), userName));
        }
        // The keyboard is hidden only once the checks have passed, just before the request starts.
        hideInput();
        addSubscription(request.compose(RetailAppUtil.<DataResult<LoginResult>>applySchedulers())
                .subscribe(new Subscriber<DataResult<LoginResult>>() {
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
                    public void onNext(DataResult<LoginResult> result) {
                        // A success code with a null result is handled like a failure and shows
                        // the server message.
                        if ("000".equals(result.msgCode) && result.result != null) {
                            onLoggedIn(result.result);
                        } else {
                            showResultMsg(result);
                        }
                    }
                }));
    }

    private void onLoggedIn(LoginResult result) {
        // The session is saved first, so the LoginSuccess listeners and the MainActivity started
        // below already see the new ids in GlobalHttpConfig.
        saveSession(result);
        // A failure while building or sending the analytics event is only logged, so it never
        // stops the login from completing.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("登录方式", bySms ? "验证码" : "密码");
            jsonObject.put("来源", from == null ? "" : from);
            // autoReg "Y" marks a first login that registered the phone. It picks the event name
            // here and the toast text below.
            ZhugeSDK.getInstance().track(MyApplication.app(), "Y".equals(result.autoReg) ? "注册成功" : "登录成功", jsonObject);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        showToast("Y".equals(result.autoReg) ? "注册成功" : "登录成功");
        RxBus.EventBus().dispatchEvent(new LoginSuccess());
        // LOGIN_FROM is cleared so a later login from elsewhere does not jump to the orders again.
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward with the extra instead
        // of stacking a new one.
        if ("orderCenter".equals(GlobalConstants.LOGIN_FROM)) {
            GlobalConstants.LOGIN_FROM = null;
            Intent toOrders = new Intent(this, MainActivity.class);
            toOrders.putExtra("from", "orderCenter");
            toOrders.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(toOrders);
        }
        // Set in every success case, including the jump to the order tab.
        setResult(RESULT_OK);
        finish();
    }

    /** In memory for the request headers, and in the prefs MyApplication.initAllId reads. */
    private void saveSession(LoginResult result) {
        // Null fields become empty strings, so the globals and prefs never hold null.
        GlobalHttpConfig.PID = result.partyId == null ? "" : result.partyId;
        GlobalHttpConfig.UID = result.userLoginId == null ? "" : result.userLoginId;
        GlobalHttpConfig.TID = result.tid == null ? "" : result.tid;
        GlobalHttpConfig.PIN = result.pin == null ? "" : result.pin;
        // Both pidLocal and partyIdLocal receive the party id.
        PrefUtil.setString("pidLocal", GlobalHttpConfig.PID);
        PrefUtil.setString("partyIdLocal", GlobalHttpConfig.PID);
        PrefUtil.setString("userLoginIdLocal", GlobalHttpConfig.UID);
        PrefUtil.setString("tidLocal", GlobalHttpConfig.TID);
        PrefUtil.setString("pinLocal", GlobalHttpConfig.PIN);
        LocalStoreUtil.setBindPhone(result.phone);
        LocalStoreUtil.setIsSuperMem(result.isSuperMem);
        LocalStoreUtil.setDietitianStatus(result.isDietitian);
        // The crash-report user is set only for a non-empty login id, and it gets the encrypt2
        // result rather than the raw id.
        if (!TextUtils.isEmpty(GlobalHttpConfig.UID)) {
            CrashReport.setUserId(AppLocalUtils.encrypt2(GlobalHttpConfig.UID));
        }
    }

    @Override
    protected void doThingWhenDestroy() {
        super.doThingWhenDestroy();
        // Null when no code was sent successfully. Cancelling keeps the countdown from touching
        // tvGetCode after the screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
