/*
 * Edits the account's contact number and saves it on request. initView fills the input from the
 * "rightTitle" intent extra and parses the account info JSON held by MyApplication into an
 * AccountInfoUpdate. initListener copies every text change into that object's contact number and
 * clears the field when the reset icon is clicked. next refuses an empty number, otherwise
 * saveInfo sends the whole object through UserStoreApi and acts on the returned msgCode.
 * initListener needs the subscription holder that initData creates.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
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

public class SettingsPersonPhoneActivity extends BaseActivity {
    private EditText input;
    private ImageView reset;

    private CompositeSubscription mCompositeSubscription;

    private UserStoreApi userStoreApi;
    private MyApplication myApplication;
    /**
     * Working copy sent whole on save; only contactNumber is changed on this screen.
     */
    private AccountInfoUpdate accountInfoUpdate;
    private Gson gson;
    Intent intent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_person_phone);

        input = (EditText) findViewById(R.id.et_settings_person_phone_input);
        reset = (ImageView) findViewById(R.id.iv_settings_person_phone_reset);

        intent = getIntent();
        // The field is filled before initListener subscribes, so the filled-in value reaches
        // contactNumber.
        input.setText(intent.getStringExtra("rightTitle"));

        accountInfoUpdate = new AccountInfoUpdate();
        gson = new Gson();
        myApplication = (MyApplication) getApplication();
        String description = myApplication.getAccountInfo();
        // A null or empty JSON string keeps the empty object created above.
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
        // textChanges emits the current text on subscribe and then each edit, so contactNumber
        // always matches the field.
        mCompositeSubscription.add(
                RxTextView.textChanges(input).subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        accountInfoUpdate.setContactNumber(String.valueOf(charSequence));
                    }
                }));
        // throttleFirst lets only the first click through in each one-second window; for example,
        // clicks at 0 ms, 300 ms and 1200 ms clear the field at 0 ms and at 1200 ms.
        mCompositeSubscription.add(
                RxView.clicks(reset)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // Clearing emits "", so contactNumber becomes empty and next will
                                // refuse to save.
                                input.setText("");
                            }
                        }));
    }

    /**
     * Called only from next after the empty check; callbacks run on the main thread so they can
     * update dialogs.
     */
    private void saveInfo() {
        mCompositeSubscription.add(
                userStoreApi.updateAccountInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, accountInfoUpdate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<Object>>() {
                            @Override
                            public void onStart() {
                                // onStart runs when subscribe is called, before the request, so
                                // the popup covers the whole call.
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
                                // The exception goes only to the log; the user sees the dialog
                                // from ShowInfoDialog.showError().
                                ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                            }

                            @Override
                            public void onNext(DataResult<Object> o) {
                                // The result depends on msgCode: "000" returns to
                                // SettingsPersonActivity and finishes, "800" shows the message and
                                // clears the login ids, and any other code shows the message with
                                // the code in parentheses.
                                switch (o.msgCode) {
                                    case "000":
                                        Intent toSettingsPerson = new Intent(SettingsPersonPhoneActivity.this, SettingsPersonActivity.class);
                                        startActivity(toSettingsPerson);
                                        finish();
                                        break;
                                    case "800":
                                        // clear the stored login ids
                                        ShowInfoDialog.newInstance(o.msgText + "\n(" + o.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                        // Clears the ids in the static config and in the
                                        // preferences, so later requests send empty UID and TID.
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
                        })

        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the text and click subscriptions and any pending update.
        mCompositeSubscription.clear();
    }

    @Override
    public void next(View view) {
        // TextUtils.isEmpty is true for null or ""; after the reset icon is clicked the number is
        // "", so the toast appears and no request is sent. Only emptiness is checked here.
        if (TextUtils.isEmpty(accountInfoUpdate.getContactNumber())) {
            GeneralUtils.showToast(MyApplication.app(),"请输入有效的手机号！");
        } else {
            saveInfo();
        }
    }
}
