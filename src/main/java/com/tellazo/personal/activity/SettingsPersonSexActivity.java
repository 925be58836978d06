/*
 * Lets the user pick male or female on a settings screen and saves the choice to the server at
 * once. initView decodes the account info JSON held by MyApplication into an AccountInfoUpdate and
 * ticks the stored gender. initData creates the subscription holder and the API client. Each click
 * listener sets gender on that same object before saveInfo sends the whole object. The reply code
 * decides whether the screen returns to SettingsPersonActivity, only shows the server message, or
 * also clears the stored login identifiers.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AccountInfoUpdate;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingsPersonSexActivity extends BaseActivity {
    private FrameLayout sexMan;
    private FrameLayout sexWoman;
    private ImageView ivSexMan;
    private ImageView ivSexWoman;
    /**
     * Holds "M", "F" or "", or stays null when no account info was stored; only "M" and "F" tick a
     * box.
     */
    private String gender;
    private UserStoreApi userStoreApi;
    /**
     * Starts empty and is replaced by the decoded account info when any exists, so a save sends
     * every field it held with only gender changed.
     */
    private AccountInfoUpdate accountInfoUpdate;
    private Gson gson;
    /**
     * Created in initData and cleared in onDestroy; saveInfo uses it, so clicks rely on initData
     * having run first.
     */
    private CompositeSubscription mCompositeSubscription;
    private MyApplication myApplication;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_person_sex);
        sexMan = (FrameLayout) findViewById(R.id.fl_settings_person_sex_man);
        sexWoman = (FrameLayout) findViewById(R.id.fl_settings_person_sex_woman);
        ivSexMan = (ImageView) findViewById(R.id.iv_settings_person_sex_man);
        ivSexWoman = (ImageView) findViewById(R.id.iv_settings_person_sex_woman);

        accountInfoUpdate = new AccountInfoUpdate();
        gson = new Gson();
        myApplication = (MyApplication) getApplication();
        String accountInfoStr = myApplication.getAccountInfo();
        // With null or empty stored info the fresh AccountInfoUpdate is kept and gender stays
        // null.
        if (accountInfoStr != null && !"".equals(accountInfoStr)){
            accountInfoUpdate = gson.fromJson(accountInfoStr, new TypeToken<AccountInfoUpdate>() {
            }.getType());
            gender = accountInfoUpdate.getGender();
            // A stored record without a gender becomes "" so it falls into the default case below.
            if (gender == null){
                gender = "";
            }
        }

        // A switch on a null String throws a NullPointerException, hence the guard; for example
        // "F" shows only the woman tick, and any other value shows neither.
        switch (gender == null ? "" : gender){
            case "M":
                ivSexMan.setVisibility(View.VISIBLE);
                ivSexWoman.setVisibility(View.INVISIBLE);
                break;
            case "F":
                ivSexMan.setVisibility(View.INVISIBLE);
                ivSexWoman.setVisibility(View.VISIBLE);
                break;
            default:
                ivSexMan.setVisibility(View.INVISIBLE);
                ivSexWoman.setVisibility(View.INVISIBLE);
                break;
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
        sexMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick moves before the request returns, so it shows the new choice even if
                // the save later fails.
                gender = "M";
                accountInfoUpdate.setGender(gender);
                ivSexMan.setVisibility(View.VISIBLE);
                ivSexWoman.setVisibility(View.INVISIBLE);
                saveInfo();
            }
        });
        sexWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "F";
                accountInfoUpdate.setGender(gender);
                ivSexMan.setVisibility(View.INVISIBLE);
                ivSexWoman.setVisibility(View.VISIBLE);
                saveInfo();
            }
        });
    }

    @Override
    public void next(View view) {

    }

    private void saveInfo() {
        // Each tap adds another request; all of them are unsubscribed in onDestroy so no callback
        // reaches a destroyed activity.
        mCompositeSubscription.add(
                userStoreApi.updateAccountInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, accountInfoUpdate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<Object>>() {
                            @Override
                            public void onStart() {
                                SettingsPersonSexActivity.this.showLoadingPopup();
                            }

                            @Override
                            public void onCompleted() {
                                SettingsPersonSexActivity.this.dismissLoadingPopup();

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network or parse failure hides the loading popup, logs the
                                // throwable and shows the generic error dialog, leaving the screen
                                // open for another tap.
                                SettingsPersonSexActivity.this.dismissLoadingPopup();
                                LogUtils.e(e);
                                ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                            }

                            @Override
                            public void onNext(DataResult<Object> dataResult) {

                                // Code "000" means the update was accepted; the screen opens
                                // SettingsPersonActivity and finishes itself.
                                switch (dataResult.msgCode) {
                                    case "000":
                                        Intent toSettingsPerson = new Intent(SettingsPersonSexActivity.this, SettingsPersonActivity.class);
                                        startActivity(toSettingsPerson);
                                        finish();
                                        break;
                                    // Code "800" shows the server text with the code appended,
                                    // then empties the user and terminal ids both in
                                    // GlobalHttpConfig and in the saved preferences, so later
                                    // requests built from GlobalHttpConfig carry empty values.
                                    case "800":
                                        ShowInfoDialog.newInstance(dataResult.msgText + "\n(" + dataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                        GlobalHttpConfig.UID = "";
                                        PrefUtil.setString("userLoginIdLocal", "");
                                        GlobalHttpConfig.TID = "";
                                        PrefUtil.setString("tidLocal", "");
                                        break;
                                    default:
                                        // Any other code only shows the message with its code, for
                                        // example "text\n(123)", and leaves the screen open.
                                        ShowInfoDialog.newInstance(dataResult.msgText + "\n(" + dataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                        break;
                                }
                            }
                        })
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }
}
