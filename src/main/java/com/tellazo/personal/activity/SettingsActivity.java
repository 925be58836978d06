/*
 * Runs a settings screen whose rows open other screens, clear the image cache, offer to rate the
 * app, show a phone-number popup, open notification settings, and log in or out. One flag,
 * isLogin, drives several of the rows: it is seeded from the launching intent and refreshed by a
 * server check on each resume. When it is false, those rows show a login popup instead of opening
 * their screen, and setLogBtnStatus uses the same flag to set the text and color of the bottom
 * button. Logging out clears local login data and card input history whether or not the server
 * call succeeds, then opens MainActivity.
 */
package com.tellazo.personal.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.HomePageHttp;
import com.tellazo.personal.model.Event.LoginSuccess;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.popup.ContentAndTitleDialog;
import com.tellazo.personal.popup.DialogPopupHelper;
import com.tellazo.personal.popup.PhoneNumPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.CardInputHistoryUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.ImageCatchUtil;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.NetUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.RxBus;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

import rx.functions.Action1;

public class SettingsActivity extends BaseActivity {
    private FrameLayout settingsEmployee;
    private FrameLayout settingsPerson;
    private FrameLayout settingsPassword;
    private FrameLayout settingsGesture;
    private FrameLayout settingsNotice;
    private FrameLayout settingsWrite;
    private FrameLayout settingsAgreement;
    private FrameLayout settingsAbout;
    private FrameLayout settingsTelephone;
    private LinearLayout settingsLogout;
    private TextView settingsLogin;
    /**
     * Read by the click handlers. It is set from the "isLogin" extra in initData, overwritten by
     * the checkLogin callbacks, and cleared in logoutWithLocal.
     */
    private boolean isLogin;
    private FrameLayout flSettingsUpdateBinding;
    private FrameLayout flSettingsFeedback;
    private FrameLayout flSettingsBusinessLicenses;
    /**
     * Comes from the "businessLicenses" extra and is passed to ActionClick when its row is tapped.
     * It is null if the launching intent did not include it.
     */
    private ItemPages businessLicenses;
    private TextView mTvSettingsGesture;
    private ImageView mImgSettingsGesture;
    /**
     * Created anew on each cache-clear tap and kept as a field so the onComplete callback can read
     * the size from the same instance.
     */
    ImageCatchUtil imageCatchUtil;

    @Override
    protected void initView() {
        // The layout must be set before the lookups below, or every findViewById call returns
        // null.
        setContentView(R.layout.activity_settings);

        settingsEmployee = (FrameLayout) findViewById(R.id.fl_settings_employee);
        settingsPerson = (FrameLayout) findViewById(R.id.fl_settings_person);
        settingsPassword = (FrameLayout) findViewById(R.id.fl_settings_password);
        settingsGesture = (FrameLayout) findViewById(R.id.fl_settings_gesture);
        settingsNotice = (FrameLayout) findViewById(R.id.fl_settings_notice);
        settingsWrite = (FrameLayout) findViewById(R.id.fl_settings_write);
        settingsAgreement = (FrameLayout) findViewById(R.id.fl_settings_agreement);
        settingsAbout = (FrameLayout) findViewById(R.id.fl_settings_about);
        settingsTelephone = (FrameLayout) findViewById(R.id.fl_settings_telephone);
        settingsLogout = (LinearLayout) findViewById(R.id.ll_settings_logout);
        settingsLogin = (TextView) findViewById(R.id.tv_settings_login);
        flSettingsUpdateBinding = (FrameLayout) findViewById(R.id.fl_settings_update_binding);
        flSettingsFeedback = (FrameLayout) findViewById(R.id.fl_settings_feedback);
        flSettingsBusinessLicenses = (FrameLayout) findViewById(R.id.fl_settings_businessLicenses);
        mTvSettingsGesture = (TextView) findViewById(R.id.tv_settings_gesture);
        mImgSettingsGesture = (ImageView) findViewById(R.id.img_settings_gesture);
    }

    @Override
    protected void initData() {
        // Defaults to logged out when the extra is absent. The server check in initMyData replaces
        // this value once it answers.
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        businessLicenses = (ItemPages) getIntent().getSerializableExtra("businessLicenses");
        // Relies on initView having bound settingsLogout and settingsLogin, since setLogBtnStatus
        // writes to both.
        setLogBtnStatus();
    }

    /**
     * Runs on every onResume, so notification status and login state are re-read each time the
     * screen returns to the front, for example after the system notification settings or the login
     * screen.
     */
    protected void initMyData() {
        checkNotifySetting();
        // Both login-status callbacks dismiss this popup, so it stays up until checkLogin reports
        // one of the two outcomes.
        showLoadingPopup();
        NetUtils.checkLogin(this, getCompositeSubscription(), GlobalRetrofit.getRetrofitDev().create(HomePageHttp.class), new NetUtils.LoginStatusListener() {
            @Override
            public void onLogin() {
                dismissLoadingPopup();
                isLogin = true;
                setLogBtnStatus();
            }

            @Override
            public void onLoginOut() {
                dismissLoadingPopup();
                isLogin = false;
                setLogBtnStatus();
            }
        });

        // Any LoginSuccess event on the bus closes this screen. Other event types are ignored.
        addSubscription(RxBus.EventBus().EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof LoginSuccess) {
                    finish();
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMyData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        flSettingsBusinessLicenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionClick.click(SettingsActivity.this, businessLicenses, "设置");
            }
        });
        settingsPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag passed to the popup differs per row, though the address, employee and
                // binding rows reuse "settingsPerson".
                if (!isLogin) {
                    DialogPopupHelper.showLoginPopup2(SettingsActivity.this, "settingsPerson");
                } else {
                    Intent toSettingsPerson = new Intent(SettingsActivity.this, SettingsPersonActivity.class);
                    startActivity(toSettingsPerson);

                }
            }
        });

        settingsPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    DialogPopupHelper.showLoginPopup2(SettingsActivity.this, "settingsPwd");
                } else {
                    Intent toSettingsPasword = new Intent(SettingsActivity.this, SettingsChangePasswordActivity.class);
                    startActivity(toSettingsPasword);
                    // Tracked only for logged-in users and only after the password screen has been
                    // started.
                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击修改密码");
                }
            }
        });
        //图片清除
        settingsNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports progress through the listener: onStart shows the loading popup and
                // onComplete hides it before showing the result.
                imageCatchUtil = new ImageCatchUtil();
                imageCatchUtil.clearImageAllCache(new ImageCatchUtil.ClearCacheListener() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingPopup();
                        // The dialog text includes the cache size read after the clear has
                        // completed.
                        ShowInfoDialog.newInstance("清除缓存\n(" + imageCatchUtil.getCacheSize() + ")", "确定").show(getSupportFragmentManager(), "");
                    }
                });
            }
        });
        settingsWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMarket();
            }
        });
        flSettingsFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    startActivity(ProblemFeedbackActivity.class);
                } else {
                    DialogPopupHelper.showLoginPopup2(SettingsActivity.this,"settingsFeedback");
                }
            }
        });
        settingsAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement and about screens open whether or not the user is logged in.
                Intent toSettingsAgreementy = new Intent(SettingsActivity.this, SettingsAgreementActivity.class); /**服务协议页*/
                startActivity(toSettingsAgreementy);
                // An analytics failure, including a JSONException from put, is only logged; the
                // agreement screen has already been started.
                try {
                    JSONObject object = new JSONObject();
                    object.put("来源", "系统设置");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击用户协议", object);
                } catch (Exception e) {
                    LogUtils.e(e);
                }

            }
        });
        settingsAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toSettingsAbout = new Intent(SettingsActivity.this, SettingsAboutActivity.class);
                startActivity(toSettingsAbout);
            }
        });
        settingsTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneNumPopup.newInstance().show(getSupportFragmentManager(), "");
            }
        });
        settingsLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks call logoutWithLocal, so local login data is cleared even when
                // the server logout request fails.
                if (isLogin) {
                    NetUtils.logout(getCompositeSubscription(), GlobalRetrofit.getRetrofitDev().create(HomePageHttp.class), new NetUtils.LogoutListener() {
                        @Override
                        public void onSuccess() {
                            logoutWithLocal();
                        }

                        @Override
                        public void onFail() {
                            logoutWithLocal();
                        }
                    });
                } else {
                    //去登陆
                    Intent toLogin = new Intent(SettingsActivity.this, LoginSmsActivity.class);
                    startActivity(toLogin);
                }
            }
        });

        /**
         * 收货地址
         */
        findViewById(R.id.fl_shipment_address).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击收货地址");
                    Intent goToAddrModification = new Intent(SettingsActivity.this, MyAddressActivity.class);
                    startActivity(goToAddrModification);
                } else {
                    DialogPopupHelper.showLoginPopup2(SettingsActivity.this, "settingsPerson");
                }
            }
        });

        /**
         * 员工认证
         */
        settingsEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin){
                    // Forwards the "isEmployeeCertification" string this screen was started with;
                    // it is null if that extra was absent.
                    String extra = getIntent().getStringExtra("isEmployeeCertification");
                    startActivityWithStringExtra(SettingsEmployeeActivity.class, extra);
                }else{
                    DialogPopupHelper.showLoginPopup2(SettingsActivity.this,"settingsPerson");
                }
            }
        });

        /**
         * 绑定手机/更换绑定手机号
         */
        flSettingsUpdateBinding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    // A null or empty stored bind phone means no phone is bound yet, so the
                    // editing screen opens; otherwise the bound-phone screen opens.
                    if(TextUtils.isEmpty(LocalStoreUtil.getBindPhone())){
                        //编辑绑定手机
                        startActivity(UpdateBoundPhoneNumActivity.class);
                    }else{
                        //已绑定手机
                        startActivity(BoundPhoneActivity.class);
                    }
                } else {
                    DialogPopupHelper.showLoginPopup2(SettingsActivity.this, "settingsPerson");
                }
            }
        });
    }

    /**
     * Does not call finish or setLogBtnStatus, so this screen's button keeps its old label until
     * the next onResume re-checks the login state.
     */
    private void logoutWithLocal() {
        ZhugeSDK.getInstance().track(MyApplication.app(), "点击退出登录");
        AppLocalUtils.clearLoginInfo();
        Intent toUserfragment = new Intent(this, MainActivity.class);//退出登录
        CardInputHistoryUtils.clearHis();
        isLogin = false;
        startActivity(toUserfragment);
    }

    private void goMarket() {
        // Confirm opens the store page for this app, and cancel only closes the dialog.
        ContentAndTitleDialog dialog = ContentAndTitleDialog.newInstance("提示", "是否立即跳转到应用商店进行评价", "去评价", "稍后再去");
        dialog.setDialogListener(new ContentAndTitleDialog.DialogListener() {
            @Override
            public void onConfirmClick() {
                String mAddress = "market://details?id=" + getPackageName();
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse(mAddress));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show(getSupportFragmentManager(), "showInfoNoMoreAction");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One button serves both actions, showing logout text on one background color when logged in
     * and login text on another when logged out. Its click handler branches on the same flag.
     */
    private void setLogBtnStatus() {
        if (isLogin) {
            settingsLogout.setBackgroundColor(Color.parseColor("#E43F3E"));
            settingsLogin.setText("退出登录");
        } else {
            settingsLogout.setBackgroundColor(Color.parseColor("#1f9bd4"));
            settingsLogin.setText("登录");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Shows whether the app's notifications are enabled through the gesture row's icon. Because
     * this runs from onResume, the row's listener is set again on each call, replacing the
     * previous one.
     */
    private void checkNotifySetting() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        boolean isOpened = manager.areNotificationsEnabled();
        if (isOpened) {
            mImgSettingsGesture.setImageResource(R.mipmap.cart_selection_blue);
        } else {
            mImgSettingsGesture.setImageResource(R.mipmap.cart_selection);
        }
        settingsGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tries the per-app notification settings screen, passing the package and
                // uid under several extra keys. If starting it throws, the catch block opens the
                // general app details screen instead.
                try {
                    Intent intent = new Intent();

                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();

                    Intent intent = new Intent();

                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Uri.fromParts builds a package:<name> URI, which the app details settings
                    // screen uses to pick the app.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
    }
}
