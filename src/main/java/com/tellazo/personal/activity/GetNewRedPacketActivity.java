/*
 * Shows the newcomer red-packet screen: a rules page in a WebView above a list of promo codes the
 * user may claim. initData asks the server whether the user is new; for a new user the promo list
 * is fetched and shown, and one tap on the bottom button claims every listed promo in a single
 * request. Each outcome (not logged in, old user, already claimed, error, success) reuses the same
 * hint text, count label, list and bottom button, and bottomBtnSetMethod rebinds that button's
 * click action by a string mark. All requests and the RxBus subscription share one
 * CompositeSubscription, which onDestroy unsubscribes, and a LoginSuccess event on the bus
 * restarts the new-user check.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.orderCenterAdapter.RedPacketAdapter;
import com.tellazo.personal.api.GetRedPacketApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.EntryMilkEvent;
import com.tellazo.personal.model.Event.LoginSuccess;
import com.tellazo.personal.model.HttpReqBody.GetPromoCodes;
import com.tellazo.personal.model.entity.Pomo;
import com.tellazo.personal.model.entity.PomoList;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 领取新手红包
 */

public class GetNewRedPacketActivity extends BaseActivity {
    /**
     * Carries the message for every state except the claimable one, where it is hidden and the
     * list shows instead.
     */
    private TextView tvHint;
    /**
     * Used both to receive LoginSuccess events and to dispatch EntryMilkEvent after a successful
     * claim.
     */
    private RxBus mRxBus;
    private GetRedPacketApi getRedPacketApi;
    /**
     * Created in initData; every request method adds to it, so none of them may run before
     * initData.
     */
    private CompositeSubscription mCompositeSubscription;
    //红包列表
    private RecyclerView rclRedPacket;
    /**
     * A single button whose image and click listener are swapped for each screen state.
     */
    private ImageView bottomBtn;
    private RedPacketAdapter redPacketAdapter;
    /**
     * Shows the server-reported promo count and is visible only in the claimable state.
     */
    private TextView tvPomoCount;//获取个数
    /**
     * Starts as the empty list handed to the adapter and is replaced by the server's list on a
     * successful fetch; its promo ids are exactly what getPromoCodes submits.
     */
    private List<Pomo> pomoList;//返回的红包列表 getNewcomerRedPacket
    private WebView webViewRule;//规则webview
    @Override
    protected void initView() {
        // The layout must be inflated before any findViewById call below, or they return null.
        setContentView(R.layout.activity_get_new_red_packet);
        tvHint = (TextView) findViewById(R.id.red_packet_tv_hint);
        tvPomoCount = (TextView) findViewById(R.id.pomo_count);
        rclRedPacket = (RecyclerView) findViewById(R.id.red_packet_rcy_list);
        // The RecyclerView needs a layout manager to lay out items; its adapter is attached later
        // in initData.
        rclRedPacket.setLayoutManager(new LinearLayoutManager(this));
        bottomBtn = (ImageView) findViewById(R.id.img_bottom_btn);
        webViewRule = (WebView) findViewById(R.id.webView_red_packet_rules);
        loadRule();
    }

    /**
     * 加载webviewRule
     */
    private void loadRule(){
        //获得webSetting
        final WebSettings settings = webViewRule.getSettings();
        //设置支持Javascript
        settings.setJavaScriptEnabled(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        // Works together with setSupportZoom above so the rules page can be pinch-zoomed.
        settings.setBuiltInZoomControls(true);

        //设置加载进来的界面自适应手机的屏幕大小（将图片调整到适合webview的大小）
        settings.setUseWideViewPort(true);
        // DOM storage is switched on for pages that rely on localStorage or sessionStorage.
        settings.setDomStorageEnabled(true);
        //设置WebView超链接打开的页面仍在当前的webView中。
        webViewRule.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= 7) {
            // Together with setUseWideViewPort, overview mode opens the page zoomed out to fit its
            // content width.
            new Object() {
                public void setLoadWithOverviewMode(boolean overview) {
                    settings.setLoadWithOverviewMode(overview);
                }
            }.setLoadWithOverviewMode(true);
        }
        //默认缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Posting defers the page load to a later pass of the UI thread's message queue, after
        // initView has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                webViewRule.loadUrl("http://wx.dairy-shop.example/xhhbgz/xhhbgz.html");
            }
        });
    }

    @Override
    protected void initData() {
        // Must exist before handleRxBusEvent and validateNewUser, both of which add subscriptions
        // to it.
        mCompositeSubscription = new CompositeSubscription();
        // One Retrofit service serves the new-user check, the promo list fetch and the claim
        // request.
        getRedPacketApi = GlobalRetrofit.getRetrofitDev().create(GetRedPacketApi.class);
        //拿到rxBus
        mRxBus = RxBus.EventBus();
        // Subscribing before the first check means a login completed later still triggers a
        // recheck.
        handleRxBusEvent();
        // Results arrive through the main-thread scheduler, so they run after initData returns and
        // the adapter below already exists.
        validateNewUser();
        pomoList = new ArrayList<>();
        // The adapter starts with the empty list; fetched data reaches it later through setAll.
        redPacketAdapter = new RedPacketAdapter(this, pomoList);
        rclRedPacket.setAdapter(redPacketAdapter);
    }

    //一堆的rx事件
    private void handleRxBusEvent(){
        // Every bus event reaches this action; only LoginSuccess is acted on and all others are
        // ignored.
        mCompositeSubscription.add(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof LoginSuccess) {
                    // Re-running the check moves the screen from the login prompt to the state
                    // that fits the now logged-in user.
                    validateNewUser();
                }
            }
        }));
    }

    //验证是否新用户
    private void validateNewUser(){
        // Sends the stored PID/UID/TID/PIN on an IO thread and handles the reply on the main
        // thread.
        mCompositeSubscription.add(getRedPacketApi.validateNewUser(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(Log.getStackTraceString(e));
                        // The error state's button calls validateNewUser again, so a retry repeats
                        // the whole flow.
                        showError();
                    }

                    @Override
                    public void onNext(DataResult<String> stringDataResult) {
                        // "000" means the check succeeded, "800" sends the user to the login
                        // prompt, and any other code shows the server's message text.
                        switch (stringDataResult.msgCode) {
                            case "000":
                                // Only "NewUser" and "OldUser" are handled; any other result
                                // string leaves the screen as it was.
                                switch (stringDataResult.result) {
                                    case "NewUser":
                                        getNewcomerRedPacket();
                                        break;
                                    case "OldUser":
                                        showOldUser();
                                        break;
                                }
                                break;
                            case "800":
                                showLogin();
                                break;
                            default:
                                showDef(stringDataResult.msgText);
                                break;
                        }
                    }
                }));
    }

    //未登录
    private void showLogin(){
        // Like every show method, this sets all four views so the screen never mixes parts of two
        // states.
        rclRedPacket.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        tvHint.setText("您还未登录哦!");
        tvPomoCount.setVisibility(View.GONE);
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setImageResource(R.mipmap.red_packet_login);
        // After login the screen is refreshed through the LoginSuccess event rather than an
        // activity result.
        bottomBtnSetMethod("Login");//可以点登录
    }

    //默认占位，传进来的msgtext作为说明
    private void showDef(String msgtext){
        rclRedPacket.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        // The server's message text is displayed as is.
        tvHint.setText(msgtext);
        tvPomoCount.setVisibility(View.GONE);
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setImageResource(R.mipmap.red_packet_home);
        bottomBtnSetMethod("ReturnHome");//点击返回
    }

    //给底部按钮设置监听
    private void bottomBtnSetMethod(String mark){
        // Each call replaces the button's previous listener; a mark not listed falls to default
        // and leaves the earlier listener in place.
        switch (mark){
            case "GetPacket":
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPromoCodes();
                    }
                });
                break;
            case "Use":
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the screen and dispatching EntryMilkEvent happen only while the
                        // bus has observers; with none, the tap does nothing.
                        if(mRxBus.hasObservers()){
                            // onBackPressed does not stop this method, so the event is still
                            // dispatched after the screen starts closing.
                            GetNewRedPacketActivity.this.onBackPressed();
                            mRxBus.dispatchEvent(new EntryMilkEvent());
                        }
                    }
                });
                break;
            case "ReturnHome":
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Used by the home-image states: old user, already claimed and server
                        // messages.
                        GetNewRedPacketActivity.this.onBackPressed();
                    }
                });
                break;
            case "Login":
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login screen opens on top of this one, which stays alive to receive
                        // LoginSuccess.
                        Intent gotoLogin = new Intent(GetNewRedPacketActivity.this, LoginSmsActivity.class);
                        GetNewRedPacketActivity.this.startActivity(gotoLogin);
                    }
                });
                break;
            case "GetPacketList":
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry restarts from the new-user check rather than refetching the list
                        // directly.
                        validateNewUser();
                    }
                });
                break;
            default:
                break;
        }
    }

    //领取新手红包
    private void getPromoCodes(){
        // With a null or empty promo list no request is sent and no loading popup appears.
        if(pomoList!=null&&pomoList.size()!=0){
            // The body carries the comma-joined promo ids, the user id and the device id, so all
            // listed promos are claimed in one call.
            mCompositeSubscription.add(getRedPacketApi.getPromoCodes(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new GetPromoCodes(list2String(pomoList), GlobalHttpConfig.UID, AppLocalUtils.getDeviceId(MyApplication.app())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DataResult<String>>() {
                        @Override
                        public void onStart() {
                            // onStart runs when the subscription starts, before the request; the
                            // popup is dismissed in both onError and onNext.
                            showLoadingPopup();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingPopup();
                            LogUtils.e(Log.getStackTraceString(e));
                            // A failed claim request switches to the re-claim state.
                            showReGetPacket();
                        }

                        @Override
                        public void onNext(DataResult<String> stringDataResult) {
                            dismissLoadingPopup();
                            switch (stringDataResult.msgCode) {
                                case "000":
                                    // The success screen is shown before analytics tracking, and
                                    // each tracking call is wrapped so an exception there is only
                                    // logged.
                                    showUseRedPacket();
                                    try {
                                        ZhugeSDK.getInstance().track(MyApplication.app(), "领取新手红包成功");
                                    } catch (Exception e) {
                                        LogUtils.e(Log.getStackTraceString(e));
                                    }
                                    break;
                                case "800":
                                    showLogin();
                                    try {
                                        JSONObject fail = new JSONObject();
                                        fail.put("失败原因","您还没有登录");
                                        ZhugeSDK.getInstance().track(MyApplication.app(), "领取新手红包失败");
                                    } catch (Exception e) {
                                        LogUtils.e(Log.getStackTraceString(e));
                                    }
                                    break;
                                case "712":
                                    // Code "712" means this user or device has already claimed the
                                    // newcomer packet.
                                    showGot();
                                    try {
                                        JSONObject fail = new JSONObject();
                                        fail.put("失败原因","该用户/设备已领取过新手红包，请前往我的优惠券中查看");
                                        ZhugeSDK.getInstance().track(MyApplication.app(), "领取新手红包失败");
                                    } catch (Exception e) {
                                        LogUtils.e(Log.getStackTraceString(e));
                                    }
                                    break;
                                default:
                                    try {
                                        JSONObject fail = new JSONObject();
                                        fail.put("失败原因",stringDataResult.msgText);
                                        ZhugeSDK.getInstance().track(MyApplication.app(), "领取新手红包失败");
                                    } catch (Exception e) {
                                        LogUtils.e(Log.getStackTraceString(e));
                                    }
                                    // Unknown codes are tracked as failures and then show the
                                    // server's message text.
                                    showDef(stringDataResult.msgText);
                                    break;
                            }
                        }
                    }));
        }
    }

    //已领取
    private void showGot(){
        // Already-claimed state; the button only returns home.
        rclRedPacket.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        tvPomoCount.setVisibility(View.GONE);
        tvHint.setText("该用户/设备已领取过新手红包，请前往我的优惠券中查看");
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setImageResource(R.mipmap.red_packet_home);
        bottomBtnSetMethod("ReturnHome");
    }

    //领取成功，点击返回并发送EntryMilkEvent
    private void showUseRedPacket(){
        // Success state; the button closes the screen and asks the app to open the milk entry.
        rclRedPacket.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        tvPomoCount.setVisibility(View.GONE);
        tvHint.setText("红包领取成功，请前往我的随心订-我的优惠券中查看！");
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setImageResource(R.mipmap.red_packet_use);
        bottomBtnSetMethod("Use");
    }

    //老用户
    private void showOldUser(){
        // Old users get an explanatory hint and a button that only returns home.
        rclRedPacket.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        tvPomoCount.setVisibility(View.GONE);
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setImageResource(R.mipmap.red_packet_home);
        bottomBtnSetMethod("ReturnHome");
        tvHint.setText("仅新用户才能领取哦");
    }
    //获取列表
    private void getNewcomerRedPacket(){
        // Uses the same credential fields as validateNewUser and runs only after the server
        // reports "NewUser".
        mCompositeSubscription.add(getRedPacketApi.getNewcomerRedPacket(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<PomoList>>() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(Log.getStackTraceString(e));
                        showError();
                    }

                    @Override
                    public void onNext(DataResult<PomoList> pomoListDataResult) {
                        dismissLoadingPopup();
                        switch (pomoListDataResult.msgCode){
                            case "000":
                                // Replacing the field keeps the claim request in step with what
                                // the list displays, since the adapter receives the same list.
                                pomoList = pomoListDataResult.result.getPomoList();
                                redPacketAdapter.setAll(pomoList);
                                // The count comes from getPomoSize in the server result, not from
                                // the size of the list.
                                tvPomoCount.setText("共有"+pomoListDataResult.result.getPomoSize()+"个红包");
                                // Switching the screen state after the data is set means the list
                                // becomes visible already filled.
                                showGetPacket();
                                break;
                            case "800":
                                showLogin();
                                break;
                            default:
                                showDef(pomoListDataResult.msgText);
                                break;
                        }
                    }
                }));
    }
    //网络错误
    private void showError(){
        // Shared by failures of both the new-user check and the list fetch.
        rclRedPacket.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        tvPomoCount.setVisibility(View.GONE);
        tvHint.setText("获取红包列表失败，请重试");
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setImageResource(R.mipmap.red_packet_reget);
        bottomBtnSetMethod("GetPacketList");
    }

    //领取红包失败
    private void showReGetPacket(){
        // Shown when the claim request itself fails at the network level.
        rclRedPacket.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        tvPomoCount.setVisibility(View.GONE);
        tvHint.setText("页面被劫持了，请重新领取！");
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setImageResource(R.mipmap.red_packet_reget);
        bottomBtnSetMethod("GetNewPacket");
    }

    //可领取
    private void showGetPacket(){
        // The only state in which the list and count are visible and the hint is hidden.
        rclRedPacket.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.GONE);
        tvPomoCount.setVisibility(View.VISIBLE);
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setImageResource(R.mipmap.red_packet_get);
        bottomBtnSetMethod("GetPacket");
    }

    //list转string，最后不拼接","
    private String list2String(List<Pomo> list){
        // For promos with ids 3, 7 and 9 this returns "3,7,9"; for one promo "3"; for a null or
        // empty list an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if(list!=null&&list.size()>0){
            for (int i = 0;i < list.size();i++){
                // A comma follows every id except the last, so the result never ends with a
                // separator.
                if(i < list.size()-1){
                    stringBuilder.append(list.get(i).getProductPromoId()+",");
                }else{
                    stringBuilder.append(list.get(i).getProductPromoId());
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void back(View view) {
        // Handles the layout's back control the same way as the system back key.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initData has created the
        // subscription.
        if (mCompositeSubscription != null) {
            // Cancels pending requests and the bus subscription so no callback touches the views
            // after the activity is gone.
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
