/*
 * Edits the account's first name and saves it on request. initView fills the input from the
 * "rightTitle" intent extra and parses the account info JSON held by MyApplication into an
 * AccountInfoUpdate. initListener mirrors every change of the text into that object's first name.
 * next calls saveInfo, which checks the name and sends the whole object through UserStoreApi, then
 * acts on the returned msgCode. initListener needs the subscription holder that initData creates.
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
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingsPersonNameActivity extends BaseActivity {
    private EditText input;
    private ImageView reset;
    /**
     * Kept from initView; its "rightTitle" extra fills the input.
     */
    Intent intent;
    private UserStoreApi userStoreApi;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Working copy sent whole on save, so only the first name differs from what was read; it stays
     * empty when no account info is stored.
     */
    private AccountInfoUpdate accountInfoUpdate;
    private Gson gson;
    private MyApplication myApplication;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_person_name);

        input = (EditText) findViewById(R.id.et_settings_person_name_input);
        reset = (ImageView) findViewById(R.id.iv_settings_person_name_reset);

        intent = getIntent();
        // The field is filled before initListener subscribes to its changes, so that first text
        // already reaches firstName.
        input.setText(intent.getStringExtra("rightTitle"));

        accountInfoUpdate = new AccountInfoUpdate();
        gson = new Gson();
        myApplication = (MyApplication) getApplication();
        String description = myApplication.getAccountInfo();
        if (description != null && !"".equals(description)) {
            accountInfoUpdate = gson.fromJson(description, new TypeToken<AccountInfoUpdate>() {
            }.getType());
        }
    }

    @Override
    protected void initData() {
        mCompositeSubscription = new CompositeSubscription();
        userStoreApi = GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so firstName
        // takes the filled-in text at once and then each edit; the subscription goes into the
        // holder so onDestroy stops it.
        mCompositeSubscription.add(
                RxTextView.textChanges(input).subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        accountInfoUpdate.setFirstName(String.valueOf(charSequence));
                    }
                }));
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field emits an empty string, which sets firstName to "".
                input.setText("");
            }
        });
    }

    @Override
    public void next(View view) {
        saveInfo();
    }

    private void saveInfo() {
        // When AppLocalUtils.isConSpeCharacters returns true for the first name, a warning toast
        // appears and no request is sent.
        if (AppLocalUtils.isConSpeCharacters(accountInfoUpdate.getFirstName())) {
            GeneralUtils.showToast("姓名不允许包含空格及特殊字符");
        } else {
            // Network work runs on the IO scheduler and callbacks on the main thread so they can
            // show dialogs and start activities.
            mCompositeSubscription.add(
                    userStoreApi.updateAccountInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, accountInfoUpdate)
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
                                public void onNext(DataResult<Object> o) {
                                    dismissLoadingPopup();
                                    // The result depends on msgCode: "000" returns to
                                    // SettingsPersonActivity and finishes, "800" shows the message
                                    // and clears the login ids, and any other code shows the
                                    // message with the code in parentheses.
                                    switch (o.msgCode) {
                                        case "000":
                                            Intent toSettingsPerson = new Intent(SettingsPersonNameActivity.this, SettingsPersonActivity.class);
                                            startActivity(toSettingsPerson);
                                            finish();
                                            break;
                                        case "800":
                                            // clear the stored login ids
                                            ShowInfoDialog.newInstance(o.msgText + "\n(" + o.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                            // Clears the ids in the static config and in the
                                            // preferences, so later requests send empty UID and
                                            // TID.
                                            GlobalHttpConfig.UID = "";
                                            PrefUtil.setString("userLoginIdLocal", "");
                                            GlobalHttpConfig.TID = "";
                                            PrefUtil.setString("tidLocal", "");
                                            break;
                                        default:
                                            ShowInfoDialog.newInstance(o.msgText + "\n(" + o.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                            break;
                                    }
                                }
                            }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the text watcher and any pending update so neither calls back into a destroyed
        // activity.
        mCompositeSubscription.clear();
    }
}
