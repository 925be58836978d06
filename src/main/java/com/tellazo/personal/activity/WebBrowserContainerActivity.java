/*
 * Hosts a Tencent X5 WebView that shows an H5 page named by the "actionUrl" extra and bridges it
 * to native features. initData configures the view and loads the page; after each page on the same
 * host finishes loading, the WebViewClient pushes the user's ids, login header and order data into
 * it through javascript: calls. The page calls back through MyJavaScriptInterface, registered as
 * "jsInterface", to share, log in, pay, open screens or ask for permissions. Two pieces of state
 * link separate callbacks: uploadMessage/uploadMessageAboveL carry a file-chooser request to
 * onActivityResult, and refreshAddress carries a login() request to the LoginSuccess handler in
 * initListener. initData depends on the views that initView looks up.
 */
package com.tellazo.personal.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.Event.GiftCardPaidEvent;
import com.tellazo.personal.model.Event.LoginSuccess;
import com.tellazo.personal.model.entity.LotteryAttr;
import com.tellazo.personal.model.entity.MyHeader;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.share.WeChatShare;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.popup.DialogPopupHelper;
import com.tellazo.personal.popup.SharePopup;
import com.tellazo.personal.popup.WXSharePopup;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.utils.ShareUtils;
import com.tellazo.personal.view.AppSettingsDialog;
import com.google.gson.Gson;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rx.functions.Action1;

/**
 * PermissionsDispatcher generates WebBrowserContainerActivityPermissionsDispatcher from this
 * annotation. That class calls the annotated toAlbum, showRationale, permissionDenied and
 * neverAskAgain methods, so they must keep package visibility.
 */
@RuntimePermissions
public class WebBrowserContainerActivity extends BaseActivity {

    private ImageButton backToHomeBtn;
    private WebView webBrowser;
    private TextView pageTitle;
    private FrameLayout flProgressBar;
    /**
     * URL the screen was opened with. onPageFinished compares each loaded page's host with this
     * URL's host before it sends any user data to the page.
     */
    private String url;
    private String title;
    private RxBus mRxBus;
    /**
     * Pending callback from the older single-file openFileChooser entry points. onActivityResult
     * answers it once and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser. It takes an array of Uris and is answered in
     * onActivityResultAboveL, or with null when the pick is cancelled.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Weibo share handler. It is registered in initView and handed to every Weibo share call from
     * the JavaScript bridge.
     */
    private WbShareHandler shareHandler;
    /**
     * Page address saved by the bridge's login() call. When LoginSuccess arrives it is reloaded
     * with city, supplier and user id appended.
     */
    private String refreshAddress;

    @Override
    protected void initView() {
        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.general_web_broswer_container);
        backToHomeBtn = (ImageButton) findViewById(R.id.btn_back_to_main_activity);
        pageTitle = (TextView) findViewById(R.id.txtview_page_title);
        webBrowser = (WebView) findViewById(R.id.webview_web_broswer);
        flProgressBar = (FrameLayout) findViewById(R.id.fl_progress_bar);
        // registerApp runs once here so the handler is ready before any Weibo share from the page.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

    }

    @Override
    public void showLoadingPopup() {
        super.showLoadingPopup();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initData() {
        mRxBus = RxBus.EventBus();
        Intent intent = getIntent();
        this.url = intent.getStringExtra("actionUrl");
        title = intent.getStringExtra("title");
        // Defaults to true. Only an explicit false hides the header and installs the back-key
        // listener below.
        boolean toolBar = intent.getBooleanExtra("ToolBar", true);
        final String tag = intent.getStringExtra("tag");
        if (toolBar) { //有标题栏
            findViewById(R.id.fl_head).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(title)) {
                // Fallback title used when the caller passes no title or an empty one.
                pageTitle.setText("活动详情");
            } else {
                pageTitle.setText(title);
            }
        } else {
            findViewById(R.id.fl_head).setVisibility(View.GONE);
            // With the header hidden there is no back button, so the hardware back key is handled
            // on the WebView itself.
            webBrowser.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean handler = false;
                    // For the "invoice" page, back closes the screen at once instead of stepping
                    // back through page history.
                    if ("invoice".equals(tag) && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler = true;
                        finish();
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        // If there is no history, handler stays false, so the key falls through to
                        // the activity's normal back handling, which closes the screen.
                        if (webBrowser.canGoBack()) {
                            handler = true;
                            webBrowser.goBack();
                        }
                    }
                    return handler;
                }
            });
        }
        // A null X5 extension means the X5 core did not load and the view is running on the
        // fallback engine. This is only logged.
        if (webBrowser.getX5WebViewExtension() == null) {
            LogUtils.e("不是x5");
        } else {
            LogUtils.e("是x5");
        }
        // Every @JavascriptInterface method of MyJavaScriptInterface becomes callable from the
        // page as window.jsInterface.<name>(...).
        webBrowser.addJavascriptInterface(new MyJavaScriptInterface(), "jsInterface");
        WebSettings webSettings = webBrowser.getSettings();
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // 设置弹出框
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 隐藏控件
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);// 可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置不使用缓存模式
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        String ua = webSettings.getUserAgentString();
        // The "/app/tellazo" suffix lets the page tell from the user agent that it is running
        // inside this app.
        webSettings.setUserAgent(ua + "/app/tellazo");

        webBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                // Grants geolocation to every requesting origin. The second true keeps the grant,
                // so the page is not asked again.
                geolocationPermissionsCallback.invoke(s, true, true);
                super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            // web页面中含有http图片 在5.0以上版本会被拦截显示不出来
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webBrowser, true);

            // The X5 WebSettings takes the platform mode values but does not define them.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;

        // The densities are the standard dpi buckets: 240 hdpi, 160 mdpi, 120 ldpi, plus XHIGH and
        // TV. Any other density, such as 480 (xxhdpi), keeps the WebView's default zoom.
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        // This client adds progress reporting and file-chooser handling to the same geolocation
        // grant.
        webBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                geolocationPermissionsCallback.invoke(s, true, true);
                super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activities and WebViews measure progress with different scales.
                WebBrowserContainerActivity.this.setProgress(newProgress * 1000);
            }

            // Each openFileChooser overload stores its callback and opens the photo picker. The
            // chosen photo comes back through onActivityResult, which reports it to whichever
            // callback is set.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer filePathCallback. The
                // answer is sent later from onActivityResultAboveL, or as null on cancel.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });


        webBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("weixin://wap/pay?") // 微信
                        || url.contains("alipays://platformapi") // 阿里
                        || url.contains("xktv://jump/")) {
                    // startActivity throws when no installed app handles the scheme. That is
                    // caught and logged, and the page stays where it is.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url); // url为其他的URL scheme
                        intent.setData(uri);
                        startActivity(intent);

                    } catch (Exception e) {
                        LogUtils.i("未安装app");
                    }
                } else {
                    LogUtils.i(url);
                    // Any other URL that does not start with "http" (for example "tel:123") is
                    // neither loaded nor handed off. Because the method always returns true, the
                    // WebView never follows it on its own.
                    if (url.startsWith("http")) {
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView,
                                           com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler,
                                           com.tencent.smtt.export.external.interfaces.SslError sslError) {
                // Cancelling the handler stops loading of any page with a certificate error, so
                // such pages never appear.
                sslErrorHandler.cancel();
            }
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The user's ids and PIN go only to pages of the host this screen was opened on.
                boolean ownPage = TextUtils.equals(Uri.parse(url).getHost(),
                        Uri.parse(WebBrowserContainerActivity.this.url).getHost());
                try {
                    // The spinner is hidden before anything else that can throw. The catch below
                    // also absorbs the JSONException that JSONObject.put declares.
                    flProgressBar.setVisibility(View.GONE);
                    // Only the "invoice" page on the opening host gets getUser with PID, UID, RID,
                    // PIN and zone code, each passed as a single-quoted JavaScript string.
                    if ("invoice".equals(tag) && ownPage) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("javascript:getUser(").append("'" + AppLocalUtils.getPID() + "'").append(",")
                                .append("'" + AppLocalUtils.getUID() + "'").append(",")
                                .append("'" + AppLocalUtils.getRID() + "'").append(",")
                                .append("'" + AppLocalUtils.getPIN() + "'").append(",")
                                .append("'" + GlobalConstants.ZONE_CODE + "'").append(")");
                        LogUtils.i("toInvoice==================" + stringBuilder.toString());
                        webBrowser.loadUrl(stringBuilder.toString());
                    }
                    //诸葛统计
                    JSONObject object = new JSONObject();
                    object.put("H5名称", title);
                    object.put("H5链接", url);
                    // Every finished page is tracked with the screen title and the loaded URL,
                    // including pages on other hosts.
                    ZhugeSDK.getInstance().track(getApplicationContext(), "H5活动链接", object);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // Pages on a different host stop here. Only the opening host receives the three
                // data injections below.
                if (!ownPage) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Each injection wraps Gson's JSON output in single quotes, so the page function
                // receives one JSON string argument that it has to parse itself.
                stringBuilder.append("javascript:getLotteryActivityUserInfo(").append("'").append(getLotteryActivityUserInfo()).append("'").append(")");
                LogUtils.i(stringBuilder.toString());
                webBrowser.loadUrl(stringBuilder.toString());

                StringBuilder stringBuilder1 = new StringBuilder();
                stringBuilder1.append("javascript:getUserLoginInfo(").append("'").append(getHeader()).append("'").append(")");
                LogUtils.i(stringBuilder1.toString());
                webBrowser.loadUrl(stringBuilder1.toString());

                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("javascript:getOrderInfo(").append("'").append(getLotteryAttr()).append("'").append(")");
                LogUtils.i(stringBuilder2.toString());
                webBrowser.loadUrl(stringBuilder2.toString());
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Shows the spinner for each new navigation. onPageFinished hides it again.
                flProgressBar.setVisibility(View.VISIBLE);
            }
        });

        // Loads the "actionUrl" extra only after both clients are installed, so the first page
        // already goes through the URL routing and injection above.
        webBrowser.loadUrl(url);
    }

    /**
     * Builds the JSON sent to the page's getOrderInfo. It holds the global ids and PIN, the fixed
     * rid "FAA", the device id, and the "orderAmount" and "orderId" extras, which are null when
     * missing.
     */
    private String getLotteryAttr() {
        Gson gson = new Gson();
        LotteryAttr attr = new LotteryAttr();
        attr.setPid(GlobalHttpConfig.PID);
        attr.setUid(GlobalHttpConfig.UID);
        attr.setPin(GlobalHttpConfig.PIN);
        attr.setRid("FAA");
        attr.setTid(GlobalHttpConfig.TID);
        attr.setEquipmentNo(AppLocalUtils.getDeviceId(MyApplication.app()));
        attr.setOrderAmount(getIntent() == null ? null : getIntent().getStringExtra("orderAmount"));
        attr.setOrderId(getIntent() == null ? null : getIntent().getStringExtra("orderId"));
        String str = gson.toJson(attr);
        return str;
    }


    //相机/存储
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void toAlbum() {
        LogUtils.e("获取权限成功");
        setPermissionInfo(true);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showRationale(final PermissionRequest request) {
        // Proceeds straight to the system permission dialog without showing any explanation first.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void permissionDenied() {
        LogUtils.e("获取权限失败");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void neverAskAgain() {
        // After "never ask again" only the system settings can grant the permissions, so this
        // dialog offers to open them. A null cancel listener simply dismisses it.
        new AppSettingsDialog.Builder(this, "当前App需要申请存储和相机使用权限,是否打开设置页面?")
                .setTitle("权限申请")
                .setPositiveButton("确认")
                .setNegativeButton("取消", null) /** null，实现点击取消按钮时候，直接消失掉AppSettingsDialog */
                .setRequestCode(101)
                .build()
                .show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the generated dispatcher can call toAlbum, permissionDenied or
        // neverAskAgain.
        WebBrowserContainerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Methods of this class run when the page calls window.jsInterface.<method>. Each one parses
     * the page's string argument and starts native UI or navigation.
     */
    class MyJavaScriptInterface {

        @JavascriptInterface
        public String getUserId() {
            return GlobalHttpConfig.UID;
        }

        @JavascriptInterface
        public void giftCardPay(String string) {
            Gson gson = new Gson();
            // Expects a JSON object with "userName" (the mini program id) and "path". When a
            // GiftCardPaidEvent arrives on the bus, initListener passes its data back to the page.
            Map<String, String> map = gson.fromJson(string, Map.class);

            String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
            IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appId);

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = map.get("userName"); // 填小程序原始id
            req.path = map.get("path"); //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // Always opens the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);

        }

        @JavascriptInterface
        public void getLotteryActivityShareInfo(String shareContent) {
            LogUtils.e("getLotteryActivityShareInfo"+shareContent);
            Gson gson = new Gson();
            final WeChatShare weChatShare = gson.fromJson(shareContent, WeChatShare.class);
            // A null parse result, such as from a null argument, shows no popup. Type 2 shares
            // through weChatShareTalkPic, type 4 through weChatShareFdPic, and any other type does
            // nothing.
            if (weChatShare != null) {
                final ShareUtils shareUtils = ShareUtils.getInstance();
                final WXSharePopup sharePopup = new WXSharePopup();
                sharePopup.setShareListenner(new WXSharePopup.ShareListenner() {
                    @Override
                    public void onShare(int type) {
                        switch (type) {
                            case 2:
                                shareUtils.weChatShareTalkPic(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                                        weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), MyApplication.app());
                                break;
                            case 4:
                                shareUtils.weChatShareFdPic(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                                        weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), MyApplication.app());
                                break;
                            default:
                                break;
                        }

                    }
                });
                sharePopup.show(getSupportFragmentManager(), "");
            }
        }


        @JavascriptInterface
        public void getShareInfo(String shareContent) {
            Gson gson = new Gson();
            final WeChatShare weChatShare = gson.fromJson(shareContent, WeChatShare.class);
            // Chooses the share channel from "sharePlatform": "weixin", "WXF", "QQ", "weibo",
            // "message" or "copy". Any other value shares nothing.
            switch (weChatShare.getSharePlatform()) {
                case "weixin":
                    ShareUtils.getInstance().weChatShareTalk(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                            weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                    break;
                case "WXF":
                    ShareUtils.getInstance().weChatShareFd(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                            weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                    break;
                case "QQ":
                    ShareUtils.getInstance().qqShare(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                            weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                    break;
                case "weibo":
                    ShareUtils.getInstance().WeiBoShare(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                            weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), shareHandler);
                    break;
                case "message":
                    ShareUtils.getInstance().smsShare(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                            weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                    break;
                case "copy":
                    ShareUtils.getInstance().linkShare(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                            weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                    break;
                default:
                    break;
            }
        }

        @JavascriptInterface
        public void ShareTo(String shareContent) {
            LogUtils.i(shareContent);
            Gson gson = new Gson();
            // Here the argument is the bare share info, not a wrapper with sharePlatform, so the
            // full six-option popup is always shown.
            final WeChatShare.ShareInfo shareInfo = gson.fromJson(shareContent, WeChatShare.ShareInfo.class);
            SharePopup sharePopup = new SharePopup();
            final ShareUtils shareUtils = ShareUtils.getInstance();
            sharePopup.setShareListenner(new SharePopup.ShareListenner() {
                @Override
                public void onShare(int type) {
                    // The popup's type codes map to channels: 1 Weibo, 2 weChatShareTalk, 3 QQ, 4
                    // weChatShareFd, 5 SMS, 6 link. The other popups in this class use the same
                    // codes.
                    switch (type) {
                        case 1:
                            shareUtils.WeiBoShare(shareInfo.getShareTitle(), shareInfo.getShareDetailTxt(),
                                    shareInfo.getShareURL(), shareInfo.getShareImgUrl(), shareHandler);
                            break;
                        case 2:
                            shareUtils.weChatShareTalk(shareInfo.getShareTitle(), shareInfo.getShareDetailTxt(),
                                    shareInfo.getShareURL(), shareInfo.getShareImgUrl(), WebBrowserContainerActivity.this);
                            break;
                        case 3:
                            shareUtils.qqShare(shareInfo.getShareTitle(), shareInfo.getShareDetailTxt(),
                                    shareInfo.getShareURL(), shareInfo.getShareImgUrl(), WebBrowserContainerActivity.this);
                            break;
                        case 4:
                            shareUtils.weChatShareFd(shareInfo.getShareTitle(), shareInfo.getShareDetailTxt(),
                                    shareInfo.getShareURL(), shareInfo.getShareImgUrl(), WebBrowserContainerActivity.this);
                            break;
                        case 5:
                            shareUtils.smsShare(shareInfo.getShareTitle(), shareInfo.getShareDetailTxt(),
                                    shareInfo.getShareURL(), shareInfo.getShareImgUrl(), WebBrowserContainerActivity.this);
                            break;
                        case 6:
                            shareUtils.linkShare(shareInfo.getShareTitle(), shareInfo.getShareDetailTxt(),
                                    shareInfo.getShareURL(), shareInfo.getShareImgUrl(), WebBrowserContainerActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            });
            sharePopup.show(getSupportFragmentManager(), "share");
        }


        @JavascriptInterface
        public void goBack() {
            // Lets the page close the screen, whatever its history.
            finish();
        }

        @JavascriptInterface
        public void viewPdf(final String url) {
            // Asks for confirmation first. On confirm the URL goes to ACTION_VIEW, so an outside
            // app such as a browser downloads or shows the file.
            DialogPopup dialogPopup = DialogPopup.newInstance("是否跳转浏览器下载？", "确定", "取消");
            dialogPopup.setDialogListener(new DialogPopup.DialogListener() {
                @Override
                public void onConfirmClick() {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialogPopup.show(getSupportFragmentManager(), "");

        }

        @JavascriptInterface
        public void login(String string) {
            refreshAddress = string;
            DialogPopupHelper.showLoginPopup(WebBrowserContainerActivity.this);
        }

        //我要送H5立即购买
        @JavascriptInterface
        public void buyProductNow(String string) {
            Intent intent = new Intent(WebBrowserContainerActivity.this, ProductDetailActivity.class);
            // The page's argument is passed straight through as the product id extra.
            intent.putExtra("productId", string);
            startActivity(intent);
        }



        @JavascriptInterface
        public void getTextStyleShareInfo(String json) {
            LogUtils.i("getTextStyleShareInfo"+json);
            Gson gson = new Gson();
            final WeChatShare weChatShare = gson.fromJson(json, WeChatShare.class);
            final ShareUtils shareUtils = ShareUtils.getInstance();
            // "wechat" limits the choice to the two WeChat options. Any other sharePlatform value,
            // including a missing one, gets the full six-option popup.
            if ("wechat".equals(weChatShare.getSharePlatform())) {
                final WXSharePopup sharePopup = new WXSharePopup();
                sharePopup.setShareListenner(new WXSharePopup.ShareListenner() {
                    @Override
                    public void onShare(int type) {
                        switch (type) {
                            case 2:
                                shareUtils.weChatShareTalk(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                                        weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                                break;
                            case 4:
                                shareUtils.weChatShareFd(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                                        weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                                break;
                            default:
                                break;
                        }

                    }
                });
                sharePopup.show(getSupportFragmentManager(), "");
            } else {
                SharePopup sharePopup = new SharePopup();

                sharePopup.setShareListenner(new SharePopup.ShareListenner() {
                    @Override
                    public void onShare(int type) {
                        switch (type) {
                            case 1:
                                shareUtils.WeiBoShare(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                                        weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), shareHandler);
                                break;
                            case 2:
                                shareUtils.weChatShareTalk(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                                        weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                                break;
                            case 3:
                                shareUtils.qqShare(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                                        weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                                break;
                            case 4:
                                shareUtils.weChatShareFd(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                                        weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                                break;
                            case 5:
                                shareUtils.smsShare(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                                        weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                                break;
                            case 6:
                                shareUtils.linkShare(weChatShare.getShareInfo().getShareTitle(), weChatShare.getShareInfo().getShareDetailTxt(),
                                        weChatShare.getShareInfo().getShareURL(), weChatShare.getShareInfo().getShareImgUrl(), WebBrowserContainerActivity.this);
                                break;
                            default:
                                break;
                        }
                    }
                });
                sharePopup.show(getSupportFragmentManager(), "share");
            }
        }

        @JavascriptInterface
        public void callAppAction(String json) {
            LogUtils.e("app跳转" + json);
            Gson gson = new Gson();
            // Converts the page's JSON into an ItemPages and lets ActionClick pick the native
            // screen, tagged with the source "h5".
            ItemPages pages = gson.fromJson(json, ItemPages.class);
            ActionClick.click(WebBrowserContainerActivity.this, pages, "h5");
        }

        //H5调用请求相机相册权限
        @JavascriptInterface
        public void requestPermissions() {
            LogUtils.e("请求相机/存储权限");
            // Runs toAlbum at once if the permissions are already held; otherwise it starts the
            // runtime request, and the answer returns through onRequestPermissionsResult.
            WebBrowserContainerActivityPermissionsDispatcher.toAlbumWithCheck(WebBrowserContainerActivity.this);
        }

        @JavascriptInterface
        public void getImageStyleShareInfo(String json) {
            LogUtils.i("getImageStyleShareInfo"+json);
            final ShareUtils shareUtils = ShareUtils.getInstance();
            Map<String,String> map = new HashMap<>();
            // Parses the JSON as a string map and reads the keys "sharePlatform", "shareTitle" and
            // "shareImgUrl". Only "wechat" and "all" show a popup; other values show nothing.
            final Map<String,String> finalMap = new Gson().fromJson(json,map.getClass());
            if ("wechat".equals(finalMap.get("sharePlatform"))) {
                final WXSharePopup popup = new WXSharePopup();
                popup.setShareListenner(new WXSharePopup.ShareListenner() {
                    @Override
                    public void onShare(int type) {
                        switch (type) {
                            case 2:
                                shareUtils.weChatShareTalkPic(finalMap.get("shareTitle"), null, null, finalMap.get("shareImgUrl"), WebBrowserContainerActivity.this);
                                break;
                            case 4:
                                shareUtils.weChatShareFdPic(finalMap.get("shareTitle"), null, null, finalMap.get("shareImgUrl"), WebBrowserContainerActivity.this);
                                break;
                        }
                    }
                });
                popup.show(getSupportFragmentManager(), "");
            } else if ("all".equals(finalMap.get("sharePlatform"))) {
                SharePopup popup = new SharePopup();
                popup.setShareListenner(new SharePopup.ShareListenner() {
                    @Override
                    public void onShare(int type) {
                        switch (type) {
                            case 1:
                                // Weibo and QQ use the picture variants. SMS and link sharing get
                                // the title and image URL with no text or link.
                                shareUtils.WeiBoPicShare(finalMap.get("shareTitle"), "", "", finalMap.get("shareImgUrl"), shareHandler);
                                break;
                            case 2:
                                shareUtils.weChatShareTalkPic(finalMap.get("shareTitle"), null, null, finalMap.get("shareImgUrl"), WebBrowserContainerActivity.this);
                                break;
                            case 3:
                                shareUtils.qqPicShare(finalMap.get("shareTitle"), null, null, finalMap.get("shareImgUrl"), WebBrowserContainerActivity.this);
                                break;
                            case 4:
                                shareUtils.weChatShareFdPic(finalMap.get("shareTitle"), null, null, finalMap.get("shareImgUrl"), WebBrowserContainerActivity.this);
                                break;
                            case 5:
                                shareUtils.smsShare(finalMap.get("shareTitle"), null, null, finalMap.get("shareImgUrl"), WebBrowserContainerActivity.this);
                                break;
                            case 6:
                                shareUtils.linkShare(finalMap.get("shareTitle"), null, null, finalMap.get("shareImgUrl"), WebBrowserContainerActivity.this);
                                break;

                        }
                    }
                });
                popup.show(getSupportFragmentManager(), "share");
            }

        }

    }



    @Override
    protected void initListener() {
        super.initListener();
        backToHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // The bus subscription is handed to addSubscription instead of being held here. Events of
        // other types are ignored.
        addSubscription(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof LoginSuccess) {
                    String format = "javascript:getUserLoginId(" +
                            GlobalHttpConfig.UID +
                            ")";
                    // Reloads the address saved by login() with the zone code, the "currentSup"
                    // preference (empty when unset) and the new user id appended.
                    webBrowser.loadUrl(refreshAddress + "&cityCode=" + GlobalConstants.ZONE_CODE + "&supplierId=" +
                            PrefUtil.getString("currentSup", "") + "&userLoginId=" + GlobalHttpConfig.UID);
                }
                if (o instanceof GiftCardPaidEvent) {
                    GiftCardPaidEvent giftCardPaidEvent = (GiftCardPaidEvent) o;
                    StringBuilder builder = new StringBuilder();
                    GeneralUtils.showToast(giftCardPaidEvent.getExtraData());
                    // Shows the event's extra data as a toast and then passes it to the page's
                    // onGiftCardPaid as a single-quoted string.
                    builder.append("javascript:onGiftCardPaid(").append("'").append(giftCardPaidEvent.getExtraData()).append("'").append(")");
                    LogUtils.i(builder.toString());
                    webBrowser.loadUrl(builder.toString());
                }
            }
        }));
    }


    private void goToHomePage() {

        Intent goToHomeIntent = new Intent(WebBrowserContainerActivity.this, MainActivity.class);
        startActivity(goToHomeIntent);
        finish();
    }

    private void openImageChooserActivity() {
        // Allows only one photo, with a camera option and no preview. The picker's result arrives
        // in onActivityResult.
        PhotoPicker.builder()
                .setShowCamera(true)
                .setShowCamera(true)
                .setPhotoCount(1)
                .setPreviewEnabled(false)
                .start(WebBrowserContainerActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result tagged 233 or 666 is read as a photo pick. Any other result,
        // cancel included, goes to the else branch, which answers each pending callback with null
        // so the page's request ends.
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            // Nothing is waiting on the result when both callbacks are null, so the result is
            // dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = null;
            List<String> selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (null != selectedPhotos && selectedPhotos.size() > 0) {
                result = getImageContentUri(WebBrowserContainerActivity.this, new File(selectedPhotos.get(0)));
            }
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }

            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Acts only on request code 233. For any other code this returns at once and leaves the
        // callback set.
        if (requestCode != 233 || uploadMessageAboveL == null)
            return;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            List<String> selectedPhotos = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (null != selectedPhotos && selectedPhotos.size() > 0) {
                // Wraps the first photo's content Uri in a one-element array, the form
                // onShowFileChooser callbacks expect.
                Uri[] results = new Uri[]{getImageContentUri(WebBrowserContainerActivity.this, new File(selectedPhotos.get(0)))};
                uploadMessageAboveL.onReceiveValue(results);
            }
        }
        // Cleared even when no photo was returned, so a later file chooser request starts with an
        // empty slot.
        uploadMessageAboveL = null;

    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // A file without a row is inserted into MediaStore and the new row's Uri is returned.
            // A missing file yields null, which reaches the page as "no file".
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private void setPermissionInfo(final boolean bool) {
        // toAlbum can run straight from the JavaScript bridge call, which is not on the UI thread,
        // so the page call is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                String str = String.valueOf(bool);
                builder.append("javascript:updatePermission(").append("'" + str + "'").append(")");
                LogUtils.e(builder.toString());
                webBrowser.loadUrl(builder.toString());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Pauses JavaScript timers and the view while the screen is hidden. onResume resumes both.
        webBrowser.pauseTimers();
        webBrowser.onPause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        // A failure while resuming the WebView is logged instead of crashing. super.onResume runs
        // only if both resume calls succeed.
        try {
            webBrowser.resumeTimers();
            webBrowser.onResume();
            super.onResume();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Destroys the view before the activity finishes tearing down and clears the field so the
        // destroyed view is not used again.
        webBrowser.destroy();
        webBrowser = null;
        super.onDestroy();
    }


    /**
     * JSON sent to the page's getUserLoginInfo: the global ids and PIN, the fixed rid "FAA", the
     * device id, and the location only when locationXY is not empty.
     */
    public String getHeader() {
        Gson gson = new Gson();
        MyHeader myHeader = new MyHeader();
        myHeader.setPid(GlobalHttpConfig.PID);
        myHeader.setUid(GlobalHttpConfig.UID);
        myHeader.setPin(GlobalHttpConfig.PIN);
        myHeader.setRid("FAA");
        myHeader.setTid(GlobalHttpConfig.TID);
        myHeader.setEquipmentNo(AppLocalUtils.getDeviceId(MyApplication.app()));
        if (!TextUtils.isEmpty(GlobalConstants.locationXY)) {
            myHeader.setLocation(GlobalConstants.locationXY);
        }

        String str = gson.toJson(myHeader);
        return str;
    }


    /**
     * Same ids as getHeader but without device id or location. It feeds the page's
     * getLotteryActivityUserInfo.
     */
    public String getLotteryActivityUserInfo() {
        Gson gson = new Gson();
        MyHeader myHeader = new MyHeader();
        myHeader.setPid(GlobalHttpConfig.PID);
        myHeader.setUid(GlobalHttpConfig.UID);
        myHeader.setPin(GlobalHttpConfig.PIN);
        myHeader.setRid("FAA");
        myHeader.setTid(GlobalHttpConfig.TID);
        String str = gson.toJson(myHeader);
        return str;
    }

}
