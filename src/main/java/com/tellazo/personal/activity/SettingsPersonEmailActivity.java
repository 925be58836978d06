/*
 * Lets the user edit the account's email address and send it to the server. initView fills the
 * field from the "rightTitle" extra and rebuilds the full AccountInfoUpdate from the application's
 * stored JSON. initListener copies each text change into that object, next validates it, and
 * saveInfo sends the whole object. The shared mCompositeSubscription is created in initData,
 * filled by initListener and saveInfo, and cleared in onDestroy.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AccountInfoUpdate;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingsPersonEmailActivity extends BaseActivity {

    private EditText input;//邮箱
    private ImageView reset;//清除图标
    Intent intent;
    /**
     * Holds every account field, not just the email, so the update resends the other stored values
     * unchanged.
     */
    private AccountInfoUpdate accountInfoUpdate;
    private Gson gson;
    private UserStoreApi userStoreApi;
    private CompositeSubscription mCompositeSubscription;
    private MyApplication myApplication;

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {

        setContentView(R.layout.activity_settings_person_email);

        input = (EditText) findViewById(R.id.et_settings_person_email_input);
        reset = (ImageView) findViewById(R.id.iv_settings_person_email_reset);

        intent = getIntent();
        // The textChanges subscription emits this text as soon as it is made, so the extra
        // replaces the stored email in accountInfoUpdate even if the user types nothing.
        input.setText(intent.getStringExtra("rightTitle"));
        accountInfoUpdate = new AccountInfoUpdate();
        gson = new Gson();
        myApplication = (MyApplication) getApplication();
        String accountInfoStr = myApplication.getAccountInfo();
        // Only non-empty stored JSON is parsed; otherwise the blank object from the line above is
        // kept.
        if (accountInfoStr != null && !"".equals(accountInfoStr)) {
            accountInfoUpdate = gson.fromJson(accountInfoStr, new TypeToken<AccountInfoUpdate>() {}.getType());
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // initListener and saveInfo add to this, so it must exist before either runs.
        mCompositeSubscription = new CompositeSubscription();
        userStoreApi = GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initListener() {
        super.initListener();

        //监听邮箱输入
        mCompositeSubscription.add(RxTextView.textChanges(input).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Writes the field's full current text into the object that next validates and
                // saveInfo sends.
                accountInfoUpdate.setEmailAddress(String.valueOf(charSequence));
            }
        }));
        //点击清除图标
        mCompositeSubscription.add(RxView.clicks(reset).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // This change reaches the textChanges listener, which stores an empty email.
                // Because of throttleFirst, taps at 0 s, 0.4 s and 1.2 s clear the field only on
                // the first and third.
                input.setText("");
            }
        }));
    }

    private void saveInfo() {

        // The request runs on the IO scheduler and its callbacks on the main thread, so they can
        // safely touch dialogs.
        mCompositeSubscription.add(userStoreApi.updateAccountInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, accountInfoUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                        // onCompleted does not run after an error, so the loading popup is also
                        // dismissed here.
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<Object> accountInfoDataResult) {
                        // "000" goes back to SettingsPersonActivity and closes this screen. "800"
                        // shows the message and blanks UID and TID both in memory and in
                        // preferences. Any other code only shows msgText, then the code in
                        // parentheses on the next line.
                        switch (accountInfoDataResult.msgCode) {
                            case "000":
                                Intent toSettingsPerson = new Intent(SettingsPersonEmailActivity.this, SettingsPersonActivity.class);
                                startActivity(toSettingsPerson);
                                finish();
                                break;
                            case "800":
                                ShowInfoDialog.newInstance(accountInfoDataResult.msgText + "\n(" + accountInfoDataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                GlobalHttpConfig.UID = "";
                                PrefUtil.setString("userLoginIdLocal", "");
                                GlobalHttpConfig.TID = "";
                                PrefUtil.setString("tidLocal", "");
                                break;
                            default:
                                ShowInfoDialog.newInstance(accountInfoDataResult.msgText + "\n(" + accountInfoDataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                break;
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the listeners and any request still running, so no callback reaches the
        // destroyed activity.
        mCompositeSubscription.clear();
    }

    @Override
    public void next(View v) {
        // The format check lives here, not in saveInfo, so a call to saveInfo alone sends the
        // email unchecked.
        if (!AppLocalUtils.isValidEamil(accountInfoUpdate.getEmailAddress())) {
            GeneralUtils.showToast(MyApplication.app(), "邮箱格式不正确！");
        } else {
            saveInfo();
        }
    }
}
