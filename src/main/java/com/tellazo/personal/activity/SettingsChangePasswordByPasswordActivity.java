/*
 * Lets a signed-in user change their password by entering the current password and then the new
 * one twice. Three text-change streams copy the fields into string fields. A throttled confirm
 * click checks those strings and then calls modifyPasswordForAPP, which sends all three passwords,
 * each passed through AppLocalUtils.encyptPwd, together with the global session identifiers. On a
 * "000" reply the stored user and session identifiers are cleared in GlobalHttpConfig and in
 * preferences, and MainActivity is opened so the user signs in again; any other code is shown in a
 * dialog.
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
import com.tellazo.personal.model.HttpReqBody.ModifyPasswordForAPP;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingsChangePasswordByPasswordActivity extends BaseActivity{

    private EditText inputPassword;
    private EditText inputNewPassword;
    private EditText inputComfirmPassword;
    /**
     * Latest text of the current-password field, kept up to date by its textChanges subscription;
     * null until that subscription first emits, which the emptiness check on confirm handles
     * through TextUtils.isEmpty.
     */
    private String password;
    private String newPassword;
    private String comfirmPassword;
    private Button comfirm;
    private ModifyPasswordForAPP modifyPasswordForAPP;
    /**
     * Holds the text, click and network subscriptions so onDestroy can unsubscribe them together;
     * it is created in initData, so initData must run before initListener or modifyPasswordForAPP
     * add to it.
     */
    private CompositeSubscription compositeObsever;
    private LoginRegisterHttp loginRegisterHttp;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes any request still in flight, so its callbacks do not show dialogs
        // or start activities from a destroyed screen.
        compositeObsever.clear();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_change_password_by_password);
    }

    @Override
    protected void initData() {
        compositeObsever = new CompositeSubscription();
        inputPassword = (EditText) findViewById(R.id.et_password);
        inputNewPassword = (EditText) findViewById(R.id.et_new_password);
        inputComfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        comfirm = (Button) findViewById(R.id.b_confirm);
    }

    @Override
    protected void initListener() {
        super.initListener();
        compositeObsever.add(RxTextView.textChanges(inputPassword).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                password = String.valueOf(charSequence);
            }
        }));
        compositeObsever.add(RxTextView.textChanges(inputNewPassword).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                newPassword = String.valueOf(charSequence);
            }
        }));
        compositeObsever.add(RxTextView.textChanges(inputComfirmPassword).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                comfirmPassword = String.valueOf(charSequence);
            }
        }));
        // throttleFirst lets the first click through and drops any further clicks for one second,
        // so a quick double tap sends only one request.
        compositeObsever.add(RxView.clicks(comfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The checks run in order and stop at the first failure: any empty field, then the
                // format rule in AppLocalUtils.isValidPassword (applied to the new password only),
                // then equality with the confirmation, then a comparison against the current user
                // id. For example, a new password equal to GlobalHttpConfig.UID that passes the
                // first three checks is still rejected.
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(comfirmPassword)) {
                    GeneralUtils.showToast(MyApplication.app(), "请填写原始密码及新密码！");
                } else if (!AppLocalUtils.isValidPassword(newPassword)) {
                    GeneralUtils.showToast(MyApplication.app(), "密码由6-20位英文字母、数字或符号组成！");
                } else if (!newPassword.equals(comfirmPassword)) {
                    GeneralUtils.showToast(MyApplication.app(), "两次输入的密码不一致！请重新输入！");
                } else if (newPassword.equals(GlobalHttpConfig.UID)) {
                    GeneralUtils.showToast(getApplicationContext(), "密码不能与用户名相同，请设置其它密码");
                } else {
                    modifyPasswordForAPP();
                }
            }
        }));
    }

    private void modifyPasswordForAPP() {
        // Only the encoded forms of the three passwords go into the body, alongside the plain user
        // id.
        modifyPasswordForAPP = new ModifyPasswordForAPP(GlobalHttpConfig.UID,
                AppLocalUtils.encyptPwd(password),
                AppLocalUtils.encyptPwd(newPassword),
                AppLocalUtils.encyptPwd(comfirmPassword));
        loginRegisterHttp = GlobalRetrofit.getRetrofitDev().create(LoginRegisterHttp.class);
        // The loading popup is dismissed in both onError and onNext, so it closes whichever way
        // the request ends.
        showLoadingPopup();
        // The request runs on an IO thread and results come back on the main thread, which the
        // callbacks need because they touch dialogs and start activities.
        compositeObsever.add(loginRegisterHttp.modifyPasswordForAPP(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, modifyPasswordForAPP)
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
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<Object> objectDataResult) {
                        dismissLoadingPopup();
                        // "000" is the only code treated as success; every other code falls to the
                        // dialog branch.
                        switch (objectDataResult.msgCode) {
                            case "000":
                                // Both the in-memory ids and their preference copies are cleared,
                                // so the signed-out state also holds after the app restarts.
                                GlobalHttpConfig.UID = "";
                                PrefUtil.setString("userLoginIdLocal", "");
                                GlobalHttpConfig.TID = "";
                                PrefUtil.setString("tidLocal", "");
                                Intent toUserfragment = new Intent(SettingsChangePasswordByPasswordActivity.this, MainActivity.class);
                                startActivity(toUserfragment);
                                finish();
                                GeneralUtils.showToast(MyApplication.app(), "修改成功！请重新登录!");
                                break;
                            default:
                                // The server's text is shown with its code in parentheses on a
                                // second line, for example a code "101" appears as "(101)" under
                                // the message.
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
