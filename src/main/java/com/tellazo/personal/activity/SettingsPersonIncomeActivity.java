/*
 * Lets the user pick one of five salary values and saves the choice to the server right away.
 * initView rebuilds the full AccountInfoUpdate from the application's stored JSON and shows a
 * check mark beside the row matching its salary. Each row's click handler in initListener sets the
 * salary, moves the mark, and calls saveInfo, which sends the whole object. next sends the current
 * value again. mCompositeSubscription is created in initData and cleared in onDestroy.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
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

public class SettingsPersonIncomeActivity extends BaseActivity {

    /**
     * The five tappable rows, in the order of the salary values "0", "3000", "5000", "10000" and
     * "20000".
     */
    private FrameLayout income1;
    private FrameLayout income2;
    private FrameLayout income3;
    private FrameLayout income4;
    private FrameLayout income5;
    /**
     * The marks beside the rows. At most one is visible; it shows which salary is selected.
     */
    private ImageView ivIncome1;
    private ImageView ivIncome2;
    private ImageView ivIncome3;
    private ImageView ivIncome4;
    private ImageView ivIncome5;
    /**
     * Starts blank and is replaced by the parsed stored JSON when there is any, so all other
     * account fields are resent unchanged with the salary.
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
        setContentView(R.layout.activity_settings_person_income);
        income1 = (FrameLayout) findViewById(R.id.fl_settings_person_income1);
        income2 = (FrameLayout) findViewById(R.id.fl_settings_person_income2);
        income3 = (FrameLayout) findViewById(R.id.fl_settings_person_income3);
        income4 = (FrameLayout) findViewById(R.id.fl_settings_person_income4);
        income5 = (FrameLayout) findViewById(R.id.fl_settings_person_income5);
        ivIncome1 = (ImageView) findViewById(R.id.iv_settings_person_income1);
        ivIncome2 = (ImageView) findViewById(R.id.iv_settings_person_income2);
        ivIncome3 = (ImageView) findViewById(R.id.iv_settings_person_income3);
        ivIncome4 = (ImageView) findViewById(R.id.iv_settings_person_income4);
        ivIncome5 = (ImageView) findViewById(R.id.iv_settings_person_income5);

        accountInfoUpdate = new AccountInfoUpdate();
        gson = new Gson();
        myApplication = (MyApplication) getApplication();
        String accountInfoStr = myApplication.getAccountInfo();
        if (accountInfoStr != null && !"".equals(accountInfoStr)) {
            accountInfoUpdate = gson.fromJson(accountInfoStr, new TypeToken<AccountInfoUpdate>() {}.getType());
        }
        // A switch on a null String throws NullPointerException, so a missing salary is turned
        // into "" first; "" then falls into the default case.
        if (TextUtils.isEmpty(accountInfoUpdate.getSalary())){
            accountInfoUpdate.setSalary("");
        }
        // Maps the stored salary to a mark: "0" marks the first row and "20000" the fifth. Any
        // value not listed, such as "8000" or "", hides all five marks.
        switch (accountInfoUpdate.getSalary()){
            case "0":
                ivIncome1.setVisibility(View.VISIBLE);
                ivIncome2.setVisibility(View.INVISIBLE);
                ivIncome3.setVisibility(View.INVISIBLE);
                ivIncome4.setVisibility(View.INVISIBLE);
                ivIncome5.setVisibility(View.INVISIBLE);
                break;
            case "3000":
                ivIncome1.setVisibility(View.INVISIBLE);
                ivIncome2.setVisibility(View.VISIBLE);
                ivIncome3.setVisibility(View.INVISIBLE);
                ivIncome4.setVisibility(View.INVISIBLE);
                ivIncome5.setVisibility(View.INVISIBLE);
                break;
            case "5000":
                ivIncome1.setVisibility(View.INVISIBLE);
                ivIncome2.setVisibility(View.INVISIBLE);
                ivIncome3.setVisibility(View.VISIBLE);
                ivIncome4.setVisibility(View.INVISIBLE);
                ivIncome5.setVisibility(View.INVISIBLE);
                break;
            case "10000":
                ivIncome1.setVisibility(View.INVISIBLE);
                ivIncome2.setVisibility(View.INVISIBLE);
                ivIncome3.setVisibility(View.INVISIBLE);
                ivIncome4.setVisibility(View.VISIBLE);
                ivIncome5.setVisibility(View.INVISIBLE);
                break;
            case "20000":
                ivIncome1.setVisibility(View.INVISIBLE);
                ivIncome2.setVisibility(View.INVISIBLE);
                ivIncome3.setVisibility(View.INVISIBLE);
                ivIncome4.setVisibility(View.INVISIBLE);
                ivIncome5.setVisibility(View.VISIBLE);
                break;
            default:
                ivIncome1.setVisibility(View.INVISIBLE);
                ivIncome2.setVisibility(View.INVISIBLE);
                ivIncome3.setVisibility(View.INVISIBLE);
                ivIncome4.setVisibility(View.INVISIBLE);
                ivIncome5.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Must exist before saveInfo runs, because every row click adds its request here.
        mCompositeSubscription = new CompositeSubscription();
        userStoreApi = GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class);

    }

    /**
     * 初始化事件
     */
    @Override
    protected void initListener() {
        super.initListener();

        // Each row handler follows the same three steps: store the row's salary value, show only
        // that row's mark, then save at once. No confirm step follows. The mark moves before the
        // server answers, so it stays on the new row even if the save fails.
        income1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInfoUpdate.setSalary("0");
                ivIncome1.setVisibility(View.VISIBLE);
                ivIncome2.setVisibility(View.INVISIBLE);
                ivIncome3.setVisibility(View.INVISIBLE);
                ivIncome4.setVisibility(View.INVISIBLE);
                ivIncome5.setVisibility(View.INVISIBLE);
                // A tap during a request already running starts a second request, because nothing
                // here blocks repeats.
                saveInfo();
            }
        });
        income2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInfoUpdate.setSalary("3000");
                ivIncome1.setVisibility(View.INVISIBLE);
                ivIncome2.setVisibility(View.VISIBLE);
                ivIncome3.setVisibility(View.INVISIBLE);
                ivIncome4.setVisibility(View.INVISIBLE);
                ivIncome5.setVisibility(View.INVISIBLE);
                saveInfo();
            }
        });
        income3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInfoUpdate.setSalary("5000");
                ivIncome1.setVisibility(View.INVISIBLE);
                ivIncome2.setVisibility(View.INVISIBLE);
                ivIncome3.setVisibility(View.VISIBLE);
                ivIncome4.setVisibility(View.INVISIBLE);
                ivIncome5.setVisibility(View.INVISIBLE);
                saveInfo();
            }
        });
        income4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInfoUpdate.setSalary("10000");
                ivIncome1.setVisibility(View.INVISIBLE);
                ivIncome2.setVisibility(View.INVISIBLE);
                ivIncome3.setVisibility(View.INVISIBLE);
                ivIncome4.setVisibility(View.VISIBLE);
                ivIncome5.setVisibility(View.INVISIBLE);
                saveInfo();
            }
        });
        income5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInfoUpdate.setSalary("20000");
                ivIncome1.setVisibility(View.INVISIBLE);
                ivIncome2.setVisibility(View.INVISIBLE);
                ivIncome3.setVisibility(View.INVISIBLE);
                ivIncome4.setVisibility(View.INVISIBLE);
                ivIncome5.setVisibility(View.VISIBLE);
                saveInfo();
            }
        });
    }

    private void saveInfo() {
        // Sends accountInfoUpdate with the global credentials from GlobalHttpConfig; it runs on
        // the IO scheduler, and the callbacks run on the main thread so they can show dialogs.
        mCompositeSubscription.add(userStoreApi.updateAccountInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID,GlobalHttpConfig.TID, GlobalHttpConfig.PIN, accountInfoUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<Object>>() {

                    @Override
                    public void onStart() {
                        // Shown before the request is made, and hidden again in onCompleted or
                        // onError.
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted does not follow an error, so the popup is dismissed here
                        // too.
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<Object> accountInfoDataResult) {
                        // The code in msgCode picks the outcome; any code other than "000" leaves
                        // the user on this screen.
                        switch (accountInfoDataResult.msgCode) {
                            case "000":
                                Intent toSettingsPerson = new Intent(SettingsPersonIncomeActivity.this, SettingsPersonActivity.class);
                                startActivity(toSettingsPerson);
                                // On success this screen closes and a new SettingsPersonActivity
                                // starts, so one tap takes the user back.
                                finish();
                                break;
                            case "800":
                                ShowInfoDialog.newInstance(accountInfoDataResult.msgText + "\n(" + accountInfoDataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                // For "800" the user and token IDs are blanked both in
                                // GlobalHttpConfig and in preferences, so later requests carry
                                // empty values.
                                GlobalHttpConfig.UID = "";
                                PrefUtil.setString("userLoginIdLocal", "");
                                GlobalHttpConfig.TID = "";
                                PrefUtil.setString("tidLocal", "");
                                break;
                            default:
                                // Shows msgText with the code in parentheses on the next line; for
                                // example msgText "failed" and code "123" display as "failed" over
                                // "(123)".
                                ShowInfoDialog.newInstance(accountInfoDataResult.msgText + "\n(" + accountInfoDataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                break;
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any request still running, so its callbacks do not start activities or
        // dialogs after destruction.
        mCompositeSubscription.clear();
    }

    @Override
    public void next(View v) {
        // Resends the current salary. If nothing was stored or tapped, that value is "", set in
        // initView.
        saveInfo();
    }
}
