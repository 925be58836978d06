/*
 * Edits the account's city, area and detailed address, and saves them through the account update
 * API. initView loads the application's cached account JSON into accountInfoUpdate, underlines the
 * district label from the intent extra, and fills the address field. Tapping the label opens
 * AddressSelectorNoStreetPopup, whose callback stores the city and county codes in the record.
 * next() calls saveInfo, which rejects special characters in the address text, posts the record,
 * and on success opens SettingsPersonActivity and finishes; all subscriptions are cleared in
 * onDestroy.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AccountInfoUpdate;
import com.tellazo.personal.model.entity.Address.AddressSelectedInfo;
import com.tellazo.personal.popup.AddressSelectorNoStreetPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingsPersonDistrictActivity extends BaseActivity {

    private TextView select;
    private EditText address;
    Intent intent;
    private AccountInfoUpdate accountInfoUpdate;
    private Gson gson;
    private String gender;
    private MyApplication myApplication;
    private AddressSelectorNoStreetPopup addressSelectorNoStreetPopup;
    private RxBus mRxBus;
    private CompositeSubscription mCompositeSubscription;
    private UserStoreApi userStoreApi;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_person_district);
        select = (TextView) findViewById(R.id.tv_settings_person_district_select);
        address = (EditText) findViewById(R.id.et_settings_person_district_address);
        mRxBus = RxBus.EventBus();
        intent = getIntent();
        // The extra is used only when cached account info exists; otherwise the label keeps its
        // layout text.
        String district = intent.getStringExtra("rightTitle");
        accountInfoUpdate = new AccountInfoUpdate();
        mCompositeSubscription = new CompositeSubscription();
        gson = new Gson();
        myApplication = (MyApplication) getApplication();
        String accountInfoStr = myApplication.getAccountInfo();
        // Without cached info, accountInfoUpdate stays a fresh record and the address field stays
        // empty, so a save sends only what the user then picks and types.
        if (accountInfoStr != null && !"".equals(accountInfoStr)) {
            accountInfoUpdate = gson.fromJson(accountInfoStr, new TypeToken<AccountInfoUpdate>() {
            }.getType());

            if (district != null && !"".equals(district))
                select.setText(Html.fromHtml("<u>" +district+ "</u>"));
            else
                select.setText(Html.fromHtml("<u>"+"请选择地址"+"</u>"));

            address.setText(accountInfoUpdate.getAddress2());
        }
    }

    @Override
    protected void initData() {
        userStoreApi = GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst ignores further taps within one second, so a double tap cannot open the
        // popup twice. Adding the subscription to mCompositeSubscription ties it to onDestroy's
        // clear().
        mCompositeSubscription.add(RxView.clicks(select).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The popup instance is reused across taps, but its listener and arguments are set
                // again each time.
                if (addressSelectorNoStreetPopup == null) {
                    addressSelectorNoStreetPopup = new AddressSelectorNoStreetPopup();
                }
                addressSelectorNoStreetPopup.setOnNoStreetAddressSelectListener(new AddressSelectorNoStreetPopup.OnNoStreetAddressSelectListener() {
                    @Override
                    public void onSelect(AddressSelectedInfo addressSelectorInfo) {

                        // The record keeps the city and county codes, while the label shows their
                        // names separated by a tab.
                        accountInfoUpdate.setCity(addressSelectorInfo.getCityCode());
                        accountInfoUpdate.setArea(addressSelectorInfo.getCountyCode());
                        select.setText(Html.fromHtml("<u>"+addressSelectorInfo.getCity() + "\t" + addressSelectorInfo.getCounty() +"</u>"));
                    }

                });
                Bundle data = new Bundle();
                //整个地址类型
                data.putString("currCity", "市");
                data.putString("currCounty", "区");
                addressSelectorNoStreetPopup.setArguments(data);
                addressSelectorNoStreetPopup.show(getSupportFragmentManager(), "addressSelectorPopup");
            }
        }));
    }

    private void saveInfo() {
        //判断详细地址是否存在特殊字符
        if (AppLocalUtils.isConSpeCharacters(address.getText().toString())) {
            GeneralUtils.showToast("详细地址中不允许包含空格及特殊字符");
        } else {
            // The address is copied into the record only after it passes validation, just before
            // the request.
            accountInfoUpdate.setAddress2(address.getText().toString());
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
                            dismissLoadingPopup();
                            LogUtils.e(e);
                            // Request failures go through the activity's showError after the
                            // loading popup is hidden.
                            showError(e);
                        }

                        @Override
                        public void onNext(DataResult<Object> dr) {
                            switch (dr.msgCode) {
                                case "000":
                                    // On success the screen opens a new SettingsPersonActivity and
                                    // finishes, rather than dispatching an event.
                                    Intent toSettingsPerson = new Intent(SettingsPersonDistrictActivity.this, SettingsPersonActivity.class);
                                    startActivity(toSettingsPerson);
                                    finish();
                                    break;
                                // Code "800" shows the message, then blanks UID and TID in memory
                                // and in preferences; the screen stays open.
                                case "800":
                                    ShowInfoDialog.newInstance(dr.msgText + "\n(" + dr.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                    GlobalHttpConfig.UID = "";
                                    PrefUtil.setString("userLoginIdLocal", "");
                                    GlobalHttpConfig.TID = "";
                                    PrefUtil.setString("tidLocal", "");
                                    break;
                                default:
                                    ShowInfoDialog.newInstance(dr.msgText + "\n(" + dr.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                    break;
                            }
                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();

    }

    @Override
    public void next(View view) {
        // Saving needs no confirmation dialog here, unlike the birthday screen.
        saveInfo();
    }
}
