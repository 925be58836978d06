/*
 * Lets the user edit the account's ID card number and send it to the server. initView fills the
 * field from the "rightTitle" extra and rebuilds the full AccountInfoUpdate from the application's
 * stored JSON. initListener keeps the card ID in that object in step with the field, and next
 * calls saveInfo, which checks the format before sending the whole object. mCompositeSubscription
 * is created in initData, used by initListener and saveInfo, and cleared in onDestroy.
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

public class SettingsPersonIdCardNoActivity extends BaseActivity {

    private EditText input;//身份证号
    private ImageView reset;//清除图标
    Intent intent;
    /**
     * Carries every stored account field, so the update resends the fields other than the card ID
     * as they were loaded.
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

        setContentView(R.layout.activity_settings_person_id_card_no);

        input = (EditText) findViewById(R.id.et_settings_person_id_card_no_input);
        reset = (ImageView) findViewById(R.id.eiv_settings_person_id_card_no_reset);

        intent = getIntent();
        // The textChanges subscription emits the current text on subscribe, so this extra replaces
        // any stored card ID even when the user edits nothing.
        input.setText(intent.getStringExtra("rightTitle"));
        accountInfoUpdate = new AccountInfoUpdate();
        gson = new Gson();
        myApplication = (MyApplication) getApplication();
        String accountInfoStr = myApplication.getAccountInfo();
        // An empty or missing stored string leaves the blank AccountInfoUpdate in place.
        if (accountInfoStr != null && !"".equals(accountInfoStr)) {
            accountInfoUpdate = gson.fromJson(accountInfoStr, new TypeToken<AccountInfoUpdate>() {}.getType());
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Must run before initListener and saveInfo, which both add subscriptions to it.
        mCompositeSubscription = new CompositeSubscription();
        userStoreApi = GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initListener() {
        super.initListener();
        //监听身份证号输入
        mCompositeSubscription.add(RxTextView.textChanges(input).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Also fires for the initial emission and after a clear, when it stores an empty
                // string.
                accountInfoUpdate.setCardId(String.valueOf(charSequence));
            }
        }));
        //点击清除图标
        mCompositeSubscription.add(RxView.clicks(reset).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // throttleFirst passes one click and ignores clicks for the following second; taps
                // at 0 s, 0.4 s and 1.2 s clear the field twice.
                input.setText("");
            }
        }));
    }

    private void saveInfo() {
        // A failed check only shows a toast, and no request or loading popup starts.
        if (!AppLocalUtils.isValidIdCardNo(accountInfoUpdate.getCardId())) {
            GeneralUtils.showToast(MyApplication.app(), "身份证号格式错误");
        } else {
            // Sends the whole object with the credentials held in GlobalHttpConfig; the work runs
            // on the IO scheduler and the callbacks on the main thread.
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
                            // onCompleted is skipped after an error, so the popup must be
                            // dismissed here as well. This screen shows a generic error dialog
                            // rather than details of e.
                            dismissLoadingPopup();
                            LogUtils.e(e);
                            ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onNext(DataResult<Object> accountInfoDataResult) {
                            // "000" opens SettingsPersonActivity and finishes this screen. "800"
                            // shows the server message and blanks UID and TID in memory and in
                            // preferences. Other codes only show msgText with the code in
                            // parentheses on a new line.
                            switch (accountInfoDataResult.msgCode) {
                                case "000":
                                    Intent toSettingsPerson = new Intent(SettingsPersonIdCardNoActivity.this, SettingsPersonActivity.class);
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the listeners and any pending request, so no callback reaches the destroyed
        // activity.
        mCompositeSubscription.clear();
    }

    @Override
    public void next(View v) {
        // Validation is done inside saveInfo, so this simply delegates.
        saveInfo();
    }
}
