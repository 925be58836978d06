/*
 * Shows the signed-in user's profile as a list built from the server's display rows. Loading runs
 * in onResume rather than initData, so the profile is fetched again each time the activity returns
 * to the foreground. On success, fillData copies the account fields into an AccountInfoUpdate,
 * stores its JSON on the application object, and binds a new adapter over the server's show list.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.SettingsPersonAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AccountInfo;
import com.tellazo.personal.model.entity.AccountInfoUpdate;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置界面 个人信息
 */
public class SettingsPersonActivity extends BaseActivity {
    private RecyclerView rvSettingsPerson;
    private SettingsPersonAdapter settingsPersonAdapter;
    private UserStoreApi userStoreApi;
    private AccountInfo accountInfo;
    AccountInfoUpdate accountInfoUpdate;
    Gson gson;
    MyApplication myApplication;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen sends a new request and rebuilds the
        // adapter.
        initMyData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_person);
        rvSettingsPerson = (RecyclerView) findViewById(R.id.rv_settings_person);
        rvSettingsPerson.setLayoutManager(new LinearLayoutManager(this));
        rvSettingsPerson.setItemAnimator(new DefaultItemAnimator());
    }


    protected void initMyData() {
        // Uses GlobalRetrofit.getRetrofitDev and sets threads directly with subscribeOn(io) and
        // observeOn(main thread), instead of a shared scheduler helper.
        userStoreApi = GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class);
        // This empty object is replaced by the server result in onNext only when the code is
        // "000".
        accountInfo = new AccountInfo();
        Subscription subscription = userStoreApi.getAccountInfo(GlobalHttpConfig.PID
                , GlobalHttpConfig.UID
                , GlobalHttpConfig.TID
                , GlobalHttpConfig.PIN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<AccountInfo>>() {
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
                    public void onNext(DataResult<AccountInfo> dataResult) {
                        // The popup is dismissed before the list is filled, without waiting for
                        // onCompleted.
                        dismissLoadingPopup();
                        switch (dataResult.msgCode) {
                            case "000":
                                accountInfo = dataResult.result;
                                fillData();
                                break;
                            default:
                                showResultMsgAndBack(dataResult);
                                break;
                        }
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void initData() {
    }


    private void fillData() {
        //Json gson  使用AccountInfoUpdate修改用户信息
        gson = new Gson();
        myApplication = (MyApplication) getApplication();
        //将accountInfoUpdate 写入gson
        accountInfoUpdate = new AccountInfoUpdate();
        accountInfoUpdate.setGender(accountInfo.getGender());
        accountInfoUpdate.setPartyId(accountInfo.getPartyId());
        accountInfoUpdate.setAddress1(accountInfo.getAddress1());
        accountInfoUpdate.setAddress2(accountInfo.getAddress2());
        accountInfoUpdate.setArea(accountInfo.getArea());
        accountInfoUpdate.setCardId(accountInfo.getCardId());
        accountInfoUpdate.setCity(accountInfo.getCity());
        // A null contact number becomes an empty string, so the stored JSON always includes the
        // field; Gson leaves out null fields by default.
        accountInfoUpdate.setContactNumber(accountInfo.getContactNumber() == null ? "" : accountInfo.getContactNumber());

        accountInfoUpdate.setDate(accountInfo.getDate());
        accountInfoUpdate.setMaritalStatus(accountInfo.getMaritalStatus());
        accountInfoUpdate.setMonth(accountInfo.getMonth());
        accountInfoUpdate.setNickname(accountInfo.getNickname());
        accountInfoUpdate.setProvince(accountInfo.getProvince());
        accountInfoUpdate.setSalary(accountInfo.getSalary());
        accountInfoUpdate.setYear(accountInfo.getYear());
        accountInfoUpdate.setEmailAddress(accountInfo.getEmailAddress());
        accountInfoUpdate.setFirstName(accountInfo.getFirstName());
        accountInfoUpdate.setBirthUpdateEnable(accountInfo.getBirthUpdateEnable());
        myApplication.setAccountInfo(gson.toJson(accountInfoUpdate));
        // A new adapter is built on every successful load, replacing the previous one along with
        // its list.
        settingsPersonAdapter = new SettingsPersonAdapter(accountInfo.getShowList());
        rvSettingsPerson.setAdapter(settingsPersonAdapter);

    }

    @Override
    protected void initListener() {
        super.initListener();

    }

}
