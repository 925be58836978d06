/*
 * Application entry point that sets up crash handling, the upgrade and hotfix service, logging,
 * image loading, saved session IDs, Weibo login, page-state layouts, push, analytics upload,
 * toasts and the X5 web core when the process starts. It also keeps a process-wide stack of
 * activities, filled by addActivity, which the finish and clear helpers walk to close screens by
 * instance or by class. initAllId copies saved IDs from preferences into static config fields, and
 * deviceReg later reads those fields and the push client id to register the device. app() gives
 * other code the single instance once onCreate has run.
 */
package com.tellazo.personal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.ProductDetailActivity;
import com.tellazo.personal.activity.ShopCartActivity;
import com.tellazo.personal.api.AppConfigHttp;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.getui.MyIntentService;
import com.tellazo.personal.getui.MyPushService;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.DeviceRegReq;
import com.tellazo.personal.retail.activity.RetailMainActivity;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.CrashHandler;
import com.tellazo.personal.utils.GetOsInfoHelp;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.view.pagestatemanager.MyPageManager;
import com.hjq.toast.ToastUtils;
import com.igexin.sdk.PushManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import rx.Subscriber;

public class MyApplication extends Application {
    /**
     * Set at the start of onCreate; app() returns null before that.
     */
    protected static MyApplication _app;

    /**
     * Screens are only tracked if they call addActivity; the stack holds the activity objects
     * until they are removed.
     */
    private Stack<Activity> _activities = new Stack<Activity>();

    private String sendFor;
    private String needCase;
    private String from;
    private String accountInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything started below can already reach the instance through
        // app().
        _app = this;

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext(),this);

        initBeta();//腾讯 应用升级服务
        LogUtils.init(false);
        // v1 screens load images through Universal Image Loader, which must be set up once.
        com.tellazo.personal.misc.MyApplication.initImageLoader(getApplicationContext());
        // Must run before anything reads GlobalHttpConfig or GlobalConstants, because those static
        // fields stay unset until prefs are copied in.
        initAllId();// 从本地存储中取出保存的id

        // Clears the four navigation values so that each process starts with empty strings instead
        // of null.
        setSendFor("");
        setNeedCase("");
        setFrom("");
        setAccountInfo("");

        WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));
        //页面切换的状态设置器
        MyPageManager.initWhenAppOnCreate(getApplicationContext(), R.layout.pager_empty, R.layout.pager_loading,R.layout.pager_error);

        // The push client is initialized before the intent service is registered, so callbacks go
        // to MyIntentService.
        PushManager.getInstance().initialize(this.getApplicationContext(), MyPushService.class);    // 代码获推送
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), MyIntentService.class); // 推送服务注册

        String reportUrl = "https://zhuge.example:8443/APIPOOL/";
        // The same URL is passed for both upload endpoints.
        ZhugeSDK.getInstance().setUploadURL(reportUrl, reportUrl);

        ToastUtils.init(this);
        initX5Core();
    }

    /**
     * The Beta flags are set before Bugly.init, so the upgrade service starts with hotfix on,
     * patches downloaded and applied automatically, and no restart prompt.
     */
    private void initBeta() {
        //腾讯 应用升级 前期初始化配置
        Beta.enableHotfix = true;   // 开启热更新功能
        Beta.canAutoDownloadPatch = true; // 设置是否自动下载补丁
        Beta.canNotifyUserRestart = false; // 设置是否提示用户重启
        Beta.canAutoPatch = true; // 设置是否自动合成补丁
        // 是否在锁屏时重启以应用补丁
        Beta.setPatchRestartOnScreenOff = true;
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Starts X5 web core setup; the callback only logs whether the view init succeeded.
     */
    private void initX5Core() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                LogUtils.i("x5 load success:"+arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Allows every thread operation but logs every VM-policy violation it detects.
     */
    @TargetApi(9)
    protected void setStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    /**
     * Registers this device for push. It does nothing unless both the login UID and the push
     * client id are non-empty. The push-registered flag becomes true only when the reply code is
     * "000"; any other code or a request error sets it to false.
     */
    public void deviceReg() {
        String cId = LocalStoreUtil.getGTCid();
        if (TextUtils.isEmpty(GlobalHttpConfig.UID) || TextUtils.isEmpty(cId)) {
            return;
        }
        DeviceRegReq req = new DeviceRegReq();
        req.setAppVersion(AppLocalUtils.getPackageInfo().versionName);
        req.setClientId(cId);
        req.setOsType("android");
        req.setOemName(GetOsInfoHelp.getSystem());
        req.setUserLoginId(GlobalHttpConfig.UID);
        GlobalRetrofit.getRetrofitDev().create(AppConfigHttp.class)
                .deviceReg(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, req)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LocalStoreUtil.setPushReg(false);
                    }

                    @Override
                    public void onNext(DataResult<Object> result) {
                        switch (result.msgCode) {
                            case "000":
                                LocalStoreUtil.setPushReg(true);
                                break;
                            default:
                                LocalStoreUtil.setPushReg(false);
                                break;
                        }
                    }
                });
    }

    /**
     * Each missing pref falls back to an empty string, except the image base URL, which falls back
     * to the server root.
     */
    private void initAllId(){
        GlobalConstants.IMG_URL_BASE = PrefUtil.getString("IMG_URL_BASE", GlobalHttpConfig.SERVER_ROOT);

        GlobalConstants.CURR_ZONE_CN_NAME = PrefUtil.getString(
                "lastCity", "");
        GlobalConstants.ZONE_CODE = PrefUtil.getString(
                GlobalConstants.CURR_ZONE_CODE, "");

        GlobalHttpConfig.PID = PrefUtil.getString(
                "pidLocal", "");
        GlobalHttpConfig.UID = PrefUtil.getString(
                "userLoginIdLocal", "");
        GlobalHttpConfig.TID = PrefUtil.getString(
                "tidLocal", "");
        GlobalHttpConfig.PIN = PrefUtil.getString(
                "pinLocal", "");
        // The crash-report user id is set only for a logged-in user and is passed through encrypt2
        // before use.
        if (!TextUtils.isEmpty(GlobalHttpConfig.UID)) {
            CrashReport.setUserId(AppLocalUtils.encrypt2(
                    GlobalHttpConfig.UID));
        }
    }

    public String getSendFor() {
        return sendFor;
    }

    public void setSendFor(String sendFor) {
        this.sendFor = sendFor;
    }

    public String getNeedCase() {
        return needCase;
    }

    public void setNeedCase(String needCase) {
        this.needCase = needCase;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * Finishes tracked activities and unregisters the upgrade service before System.exit ends the
     * process.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        clearStack();
        Beta.unInit();
        System.exit(0);
    }

    //--------------------------------------activity管理-----------------------------
    /**
     * 把一个activity压入栈
     */
    public void addActivity(Activity activity) {
        // Recreates the stack if it is null so that adding never fails.
        if (_activities == null) {
            _activities = new Stack<Activity>();
        }
        _activities.add(activity);
    }

    /**
     * 结束一个指定的Activity
     */
    public void finishActivity(Activity activity) {
        // Drops the activity from the stack and finishes it if needed; a null activity is ignored.
        if (activity != null) {
            if (_activities != null)
                _activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束shopCartActivit
     */
    public void finishShopCartActivity() {
        // Finishes matching screens but leaves them in the stack, so they stay there until
        // finishActivity removes them.
        for (Activity activity : _activities) {
            if (activity instanceof ShopCartActivity) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束productActivity
     */
    public void finishProductActivity() {
        for (Activity activity : _activities) {
            if (activity instanceof ProductDetailActivity) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 获取activity栈
     */
    public Stack<Activity> get_activities() {
        return _activities;
    }

    /**
     * 结束一个指定Activity的所有实例
     */
    public void finishActivity(Class<?> cls) {
        // Matches are collected and removed after the loop, because removing from the Stack while
        // iterating it would throw ConcurrentModificationException. Names are compared exactly, so
        // subclasses of cls are not closed.
        List<Activity> activitiesSave = new ArrayList<>();
        for (Activity activity : _activities) {
            String actName = activity.getClass().getName();
            if (actName.equals(cls.getName())) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                activitiesSave.add(activity);
            }
        }
        _activities.removeAll(activitiesSave);
    }

    /**
     * 栈内是否含有某activity
     *
     * @param cls
     * @return 是否含有
     */
    public boolean hasActivity(Class<?> cls) {
        // Stops at the first exact class-name match and logs each comparison made; subclasses of
        // cls do not count.
        boolean ret = false;
        for (Activity activity : _activities) {
            String actName = activity.getClass().getName();
            LogUtils.i(cls.getName() + " and " + actName);
            if (actName.equals(cls.getName())) {

                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 清空堆栈
     */
    public void clearStack() {
        // Finishes every tracked activity but does not empty the stack.
        for (Activity activity : _activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 清空堆栈除了clz
     *
     * @param clz
     */
    public void clearStackWithoutActivity(Class<?> clz) {
        // Uses an exact class comparison, so subclasses of clz are finished as well.
        for (Activity activity : _activities) {
            if (!activity.isFinishing() && activity.getClass() != clz) {
                activity.finish();
            }
        }
    }

    /**
     * 清空堆栈除了RetailMainActivity和MainActivity
     */
    public void clearStackWithOutMain() {
        // Uses instanceof, so subclasses of either main screen are kept open too.
        for (Activity activity : _activities) {
            if (!activity.isFinishing() && !(activity instanceof RetailMainActivity) && !(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    public static MyApplication app() {
        return _app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so the secondary dex files are loaded before
        // onCreate uses their classes; Tinker is installed after that.
        MultiDex.install(this);   // Tinker  Android版本5.0以下需要添加
        Beta.installTinker();
    }
}
