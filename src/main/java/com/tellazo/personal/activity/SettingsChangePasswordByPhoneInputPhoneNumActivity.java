/*
 * First step of resetting a password by SMS: the user types a phone number, and a throttled button
 * asks the server to send a code with the purpose "GETPSW". On a "000" reply it opens
 * SettingsChangePasswordByPhoneValidationActivity with the number in the "phoneNum" extra and
 * finishes itself; other replies and request errors appear in a dialog. The button starts
 * disabled, is enabled by any text change, and is disabled again when clicked while the field is
 * empty.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LoginRegisterHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.SendSms;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.LogUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingsChangePasswordByPhoneInputPhoneNumActivity extends BaseActivity {

    private CompositeSubscription compositeObsever;
    private EditText inputPhoneNum;
    private Button getValidationNum;
    private String phoneNum;
    private LoginRegisterHttp loginRegisterHttp;

    /**
     * initData runs on every resume, so each return to this screen creates a new
     * CompositeSubscription and a new API instance, and later requests use the newest ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_change_password_by_phone_input_phone_num);
        inputPhoneNum = (EditText) findViewById(R.id.et_input_phone_num);
        getValidationNum = (Button) findViewById(R.id.b_get_validation_num);
        // Stays disabled until the phone field emits a text change.
        getValidationNum.setEnabled(false);
    }

    @Override
    protected void initData() {
        compositeObsever = new CompositeSubscription();
        loginRegisterHttp = AppLocalUtils.getLoginRegisterApi();
    }

    @Override
    protected void initListener() {
        super.initListener();
        compositeObsever.add(RxTextView.textChanges(inputPhoneNum).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Stores the latest number and re-enables the button after any edit, including one
                // that empties the field; the empty case is caught when the button is clicked.
                phoneNum = String.valueOf(charSequence);
                getValidationNum.setEnabled(true);
            }
        }));
        compositeObsever.add(RxView.clicks(getValidationNum).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Only emptiness is checked here, so any non-empty text is sent as the number;
                // after an empty click the button stays disabled until the next edit.
                if (TextUtils.isEmpty(phoneNum)) {
                    GeneralUtils.showToast(MyApplication.app(), "请输入有效的手机号！");
                    getValidationNum.setEnabled(false);
                } else {
                    sendSms();
                }
            }
        }));
    }

    private void sendSms() {
        showLoadingPopup();
        // The body pairs the "GETPSW" purpose with the typed number, and the session globals are
        // sent alongside it.
        compositeObsever.add(loginRegisterHttp.sendSms(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new SendSms("GETPSW", phoneNum))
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
                        // The current phoneNum is passed on so the next screen receives the number
                        // the code was sent to.
                        handleAfterSendSms(objectDataResult.msgCode, objectDataResult.msgText, phoneNum);
                    }
                }));
    }

    /**
     * Only "000" moves on to code entry; any other code shows the server's text with the code in
     * parentheses.
     */
    private void handleAfterSendSms(String msgCode, String msgText, String phoneNum) {
        switch (msgCode) {
            case "000":
                //进入填写验证码页面
                Intent loginIntent = new Intent(this, SettingsChangePasswordByPhoneValidationActivity.class);
                loginIntent.putExtra("phoneNum", phoneNum);
                startActivity(loginIntent);
                // Finishing removes this screen from the back stack, so going back from the code
                // screen skips it.
                finish();
                break;
            default:
                ShowInfoDialog.newInstance(msgText + "\n(" + msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeObsever.clear();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

}
