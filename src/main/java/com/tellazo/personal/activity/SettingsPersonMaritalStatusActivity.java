/*
 * Lets the user choose a marital status and saves it to the server as soon as a row is tapped.
 * initView parses the account info JSON held by MyApplication into an AccountInfoUpdate and marks
 * the stored status with a check icon. Each row's click handler writes a status code, moves the
 * check icon and calls saveInfo. saveInfo sends the whole object through UserStoreApi and handles
 * the result by msgCode. initListener relies on views and the account copy from initView, and
 * saveInfo relies on the subscription holder and API from initData.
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

public class SettingsPersonMaritalStatusActivity extends BaseActivity {
    /**
     * Tappable rows; each one pairs with the check icon of the same name declared below.
     */
    private FrameLayout flSpinsterhood, flMarried, flSecrecy;
    /**
     * Check icons; after any row is tapped exactly one is VISIBLE, marking the chosen status.
     */
    private ImageView ivSpinsterhood, ivMarried, ivSecrecy;

    /**
     * Holds the update requests so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mCompositeSubscription;

    private UserStoreApi userStoreApi;
    private MyApplication myApplication;
    /**
     * Working copy of the account profile; it is sent whole with every update, so every field
     * except marital status goes back to the server as it was read.
     */
    private AccountInfoUpdate accountInfoUpdate;
    private Gson gson;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_person_marital_status);

        flSpinsterhood = (FrameLayout) findViewById(R.id.fl_settings_person_marital_status_spinsterhood);
        flMarried = (FrameLayout) findViewById(R.id.fl_settings_person_marital_status_married);
        flSecrecy = (FrameLayout) findViewById(R.id.fl_settings_person_marital_status_secrecy);
        ivSpinsterhood = (ImageView) findViewById(R.id.iv_settings_person_marital_status_spinsterhood);
        ivMarried = (ImageView) findViewById(R.id.iv_settings_person_marital_status_married);
        ivSecrecy = (ImageView) findViewById(R.id.iv_settings_person_marital_status_secrecy);

        // Starts as an empty object so the click handlers still have something to update when the
        // application holds no account info; the parsed copy replaces it below.
        accountInfoUpdate=new AccountInfoUpdate();
        gson=new Gson();
        myApplication=(MyApplication)getApplication();
        String description=myApplication.getAccountInfo();
        // A null or empty JSON string skips parsing and keeps the empty object.
        if(description!=null&&!"".equals(description)){
            accountInfoUpdate=gson.fromJson(description,new TypeToken<AccountInfoUpdate>(){}.getType());
        }
        // The null check is needed because a Java switch on a null String throws
        // NullPointerException; with no stored status the icons keep the visibility the layout
        // gives them.
        if(accountInfoUpdate!=null&&accountInfoUpdate.getMaritalStatus()!=null){
            switch (accountInfoUpdate.getMaritalStatus()){
                case "S":
                    ivSpinsterhood.setVisibility(View.VISIBLE);
                    ivMarried.setVisibility(View.INVISIBLE);
                    ivSecrecy.setVisibility(View.INVISIBLE);
                    break;
                case "M":
                    ivSpinsterhood.setVisibility(View.INVISIBLE);
                    ivMarried.setVisibility(View.VISIBLE);
                    ivSecrecy.setVisibility(View.INVISIBLE);
                    break;
                // "D" is marked by the secrecy row's icon, and the click handler on that row
                // writes the same code back.
                case "D":
                    ivSpinsterhood.setVisibility(View.INVISIBLE);
                    ivMarried.setVisibility(View.INVISIBLE);
                    ivSecrecy.setVisibility(View.VISIBLE);
                    break;
                // Any other code hides all three icons, so no row appears selected.
                default:
                    ivSpinsterhood.setVisibility(View.INVISIBLE);
                    ivMarried.setVisibility(View.INVISIBLE);
                    ivSecrecy.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        mCompositeSubscription = new CompositeSubscription();
        // Service proxy built from GlobalRetrofit.getRetrofitDev(); every call to saveInfo uses
        // it.
        userStoreApi= GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each handler sets the code, moves the check icon and saves at once, with no separate
        // confirm step; for example, tapping the married row sends an update carrying "M".
        flSpinsterhood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInfoUpdate.setMaritalStatus("S");
                ivSpinsterhood.setVisibility(View.VISIBLE);
                ivMarried.setVisibility(View.INVISIBLE);
                ivSecrecy.setVisibility(View.INVISIBLE);
                saveInfo();
            }
        });
        flMarried.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInfoUpdate.setMaritalStatus("M");
                ivSpinsterhood.setVisibility(View.INVISIBLE);
                ivMarried.setVisibility(View.VISIBLE);
                ivSecrecy.setVisibility(View.INVISIBLE);
                saveInfo();
            }
        });
        flSecrecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInfoUpdate.setMaritalStatus("D");
                ivSpinsterhood.setVisibility(View.INVISIBLE);
                ivMarried.setVisibility(View.INVISIBLE);
                ivSecrecy.setVisibility(View.VISIBLE);
                saveInfo();
            }
        });
    }

    /**
     * Sends accountInfoUpdate with the GlobalHttpConfig ids as they are at call time; the request
     * runs on the IO scheduler and callbacks on the main thread so they can touch views and
     * dialogs.
     */
    private void saveInfo(){
            mCompositeSubscription.add(
                    userStoreApi.updateAccountInfo(GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID,GlobalHttpConfig.PIN,accountInfoUpdate)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<DataResult<Object>>() {
                                @Override
                                public void onStart() {
                                    // onStart runs when subscribe is called, before any response,
                                    // so the popup covers the whole request.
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
                                public void onNext(DataResult<Object> o) {
                                    // The result depends on msgCode: "000" opens
                                    // SettingsPersonActivity and finishes this screen, "800" shows
                                    // the message and clears the login ids, and any other code
                                    // only shows the message with the code in parentheses, e.g.
                                    // "text\n(123)".
                                    switch (o.msgCode){
                                        case "000":
                                            Intent toSettingsPerson=new Intent(SettingsPersonMaritalStatusActivity.this, SettingsPersonActivity.class);
                                            startActivity(toSettingsPerson);
                                            finish();
                                            break;
                                        case "800":
                                            // clear the stored login ids
                                            ShowInfoDialog.newInstance(o.msgText + "\n(" + o.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                            // The ids are cleared in both the static config and
                                            // the preferences, so later requests in this process,
                                            // and after a restart, send empty UID and TID.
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
        // Unsubscribes any pending update so its callbacks do not run against a destroyed
        // activity.
        mCompositeSubscription.clear();
    }
}
