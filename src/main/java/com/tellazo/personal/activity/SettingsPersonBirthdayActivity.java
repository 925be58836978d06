/*
 * Lets the user pick a birthday in a spinner date dialog and saves it to the account record
 * through the update API. initView parses the application's cached account JSON into
 * accountInfoUpdate and seeds crrYear, crrMonth and crrDate from it. initData records today's
 * date, which the picker uses for any unset part. The picker callback writes the chosen date into
 * both the fields and the record. next() asks the user to confirm, BeforeSave checks the date
 * against the card ID, and saveInfo posts the record, dispatching FillBirthdayEvent and finishing
 * on success.
 */
package com.tellazo.personal.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.FillBirthdayEvent;
import com.tellazo.personal.model.entity.AccountInfoUpdate;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.Calendar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingsPersonBirthdayActivity extends BaseActivity {

    private LinearLayout select;
    private TextView birthday;
    Intent intent;
    private AccountInfoUpdate accountInfoUpdate;
    private Gson gson;
    private MyApplication myApplication;
    /**
     * crrMonth and todayMonth are 1-based (1 to 12), and 0 in a crr field means the part is unset;
     * the picker converts months back to 0-based when it opens.
     */
    int crrYear, crrMonth, crrDate, todayYear, todayMonth, todayDate;
    private CompositeSubscription mCompositeSubscription;
    private UserStoreApi userStoreApi;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_person_birthday);
        select = (LinearLayout) findViewById(R.id.ll_settings_person_birthday_select);
        birthday = (TextView) findViewById(R.id.tv_settings_person_birthday_birthday);
        intent = getIntent();
        // A fresh record keeps accountInfoUpdate non-null when there is no cached JSON, so the
        // later getYear/getCardId calls in next() and BeforeSave still have an object to read.
        accountInfoUpdate = new AccountInfoUpdate();
        gson = new Gson();
        myApplication = (MyApplication) getApplication();
        String accountInfoStr = myApplication.getAccountInfo();
        if(accountInfoStr != null && !"".equals(accountInfoStr)){
            accountInfoUpdate = gson.fromJson(accountInfoStr,new TypeToken<AccountInfoUpdate>(){}.getType());
            crrYear = accountInfoUpdate.getYear();
            crrMonth = accountInfoUpdate.getMonth();
            crrDate = accountInfoUpdate.getDate();
            // The date counts as set only if all three parts are non-zero. The shown text then
            // comes from the "rightTitle" intent extra, not from the parsed numbers.
            if(crrDate != 0 && crrMonth != 0 && crrYear != 0){
                birthday.setText(intent.getStringExtra("rightTitle"));
            }else{
                birthday.setHint("请填写您的生日");
            }
        }
    }
    @Override
    protected void initData() {
        mCompositeSubscription = new CompositeSubscription();
        userStoreApi = GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class);
        //获取当前年月日
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so +1 matches the 1-based crrMonth; March gives 2 here and is
        // stored as 3.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDate = calendar.get(Calendar.DATE);
    }

    @Override
    protected void initListener() {
        // The dialog opens on the stored date, with each part falling back to today on its own.
        // For example, with crrMonth 0 and today in May (todayMonth 5), it opens at month index 4,
        // which is May.
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //日历选择器
                DatePickerDialog datePickerDialog = new DatePickerDialog(SettingsPersonBirthdayActivity.this,
                        DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                crrYear = year;
                                // DatePicker months are 0-based, so +1 keeps the stored month in 1
                                // to 12.
                                crrMonth = month + 1;
                                crrDate = day;
                                birthday.setText(Html.fromHtml(year + "-" + (month + 1) + "-" + day));
                                // next() and BeforeSave read the date only from accountInfoUpdate,
                                // so a choice not copied here would never be validated or saved.
                                accountInfoUpdate.setYear(year);
                                accountInfoUpdate.setMonth(month + 1);
                                accountInfoUpdate.setDate(day);
                            }
                        }, crrYear == 0 ? todayYear : crrYear, crrMonth == 0 ? todayMonth - 1 : crrMonth - 1, crrDate == 0 ? todayDate : crrDate);

                datePickerDialog.getDatePicker().setSpinnersShown(true);
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();

                // Recoloring runs after show(), on the picker's view tree. The empty catch
                // swallows any exception from the casts or reflection, so the dialog keeps its
                // default dividers instead of crashing.
                DatePicker dp = datePickerDialog.getDatePicker();
                try {
                    setDatePickerDividerColor(SettingsPersonBirthdayActivity.this, dp, Color.parseColor("#cccccc"));
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * 设置datepiker的线颜色
     */
    public static void setDatePickerDividerColor(Context mContext, DatePicker datePickerView,
                                                 int dividerColor) {
        // Assumes the picker's first child is a LinearLayout whose first child holds only
        // NumberPickers; any other layout throws ClassCastException, which the caller swallows.
        LinearLayout llFirst = (LinearLayout) datePickerView.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);

        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            // Reflection finds NumberPicker's private mSelectionDivider field and replaces it on
            // each spinner with a solid ColorDrawable of the given color.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        ColorDrawable colorDrawable = new ColorDrawable(dividerColor);
                        pf.set(picker, colorDrawable);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Stops scanning fields once the divider field is found; the next spinner is
                    // then processed.
                    break;
                }

            }
        }
    }

    /**
     * 更改前
     */
    private void BeforeSave() {
        //不需要验证
        if (TextUtils.isEmpty(accountInfoUpdate.getCardId())) {
            // With no card ID there is nothing to compare against, so the record is saved
            // directly.
            saveInfo();
        } else {
            //需要验证
            if (AppLocalUtils.getCardNoYear(accountInfoUpdate.getCardId()) == accountInfoUpdate.getYear() &&
                    AppLocalUtils.getCardNoMon(accountInfoUpdate.getCardId()) == accountInfoUpdate.getMonth() &&
                    AppLocalUtils.getCardNoDay(accountInfoUpdate.getCardId()) == accountInfoUpdate.getDate()) {
                // The date matches only when year, month and day all equal the values
                // AppLocalUtils derives from the card ID.
                saveInfo();
            } else {
                // On a mismatch the user may still save; confirm calls saveInfo, and cancel leaves
                // the record unsent.
                final DialogPopup pop = DialogPopup.newInstance("生日与身份证信息不一致\n是否继续?", "继续", "取消");
                pop.setDialogListener(new DialogPopup.DialogListener() {
                    @Override
                    public void onConfirmClick() {
                        saveInfo();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                pop.show(getSupportFragmentManager(), "ss");
            }
        }
    }

    private void saveInfo() {
        // Sends the whole accountInfoUpdate with the global PID/UID/TID/PIN values. The loading
        // popup opens in onStart and closes in either onCompleted or onError, so every path hides
        // it.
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
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onNext(DataResult<Object> dr) {
                        switch (dr.msgCode) {
                            // Success notifies subscribers through FillBirthdayEvent and closes
                            // this screen.
                            case "000":
                                RxBus.EventBus().dispatchEvent(new FillBirthdayEvent());
                                finish();
                                break;
                            // Code "800" shows the server message, then blanks UID and TID in
                            // GlobalHttpConfig and their saved preference copies; the activity
                            // stays open.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes any pending request, so its callbacks no longer reach this
        // destroyed activity.
        mCompositeSubscription.clear();
    }

    @Override
    public void next(View view) {
        // A save is offered only when all three parts are non-zero; otherwise a toast is shown.
        if (accountInfoUpdate.getYear() != 0 && accountInfoUpdate.getMonth() != 0 && accountInfoUpdate.getDate() != 0) {
            // The date is shown unpadded as year-month-day, e.g. 1990-3-7.
            final DialogPopup pop1 = DialogPopup.newInstance(String.format("您已设置出生日期为%s，\n请确认", String.valueOf(accountInfoUpdate.getYear() + "-" + accountInfoUpdate.getMonth() + "-" + accountInfoUpdate.getDate())), "继续", "取消");
            pop1.setDialogListener(new DialogPopup.DialogListener() {
                @Override
                public void onConfirmClick() {
                    // The confirmation closes before BeforeSave, which may open a second dialog
                    // for the card check.
                    pop1.dismiss();
                    BeforeSave();
                }

                @Override
                public void onCancelClick() {

                }
            });
            pop1.show(getSupportFragmentManager(), "");
        } else {
            showToast("请填写正确的生日信息");
        }
    }
}
