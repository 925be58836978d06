/*
 * Opens an H5 page from the main screen's action and finds the platform WebView inside the browser
 * view. It takes the bridge registered as jsInterface from that view's shadow. It then acts as the
 * page's scripts would: it finishes page loads, asks for a product zone, a purchase, a share and a
 * login. For each it checks the started activity, the last loaded URL, the toast or the dialog.
 * The checks expect the session to be appended to the app's own page and left off a page of
 * another host.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.model.Event.LoginSuccess;
import com.tellazo.personal.popup.ContentAndTitleDialog;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** An H5 page in the in-app browser, calling its JS bridge "jsInterface" as the page's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserContainerActivityTest {

    /** The platform WebView inside the page's X5 WebView. */
    private static android.webkit.WebView platform(View view) {
        // This is a depth-first search. It returns the view itself when it is a platform WebView,
        // otherwise the first match among its children in order. It returns null when there is
        // none, and the loop condition also ends at once for a view that is not a ViewGroup.
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = platform(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thePageGetsTheSessionAndItsCallsReachTheApp() {
        AppRunner app = AppRunner.withServer();
        // Logs the user in on the server before the app starts. The session's tid is what the
        // finished page's URL must carry later.
        ShopState.Session session = OrderCenterFragmentTest.login("tz13800138000");
        MainActivity main = app.start(MainActivity.class, new Intent());
        ActionClick.click(main, "h5", "/h5/notice", "节假日配送通知", "home");
        // followNext yields the activity that the click on the home action started.
        WebBrowserContainerActivity page = (WebBrowserContainerActivity) app.followNext();
        android.webkit.WebView web = platform(page.findViewById(R.id.webview_web_broswer));
        ShadowWebView shadow = shadowOf(web);
        WebBrowserContainerActivity.MyJavaScriptInterface bridge =
                (WebBrowserContainerActivity.MyJavaScriptInterface) shadow.getJavascriptInterface("jsInterface");
        assertTrue(AppRunner.texts(page).contains("节假日配送通知"));

        // Finishing the load of the app's own path makes the client load it again with the session
        // added, so the last loaded URL must contain the tid.
        shadow.getWebViewClient().onPageFinished(web, "/h5/notice");
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains(session.tid));
        assertEquals("tz13800138000", bridge.getUserId());
        // A page of another host is finished the same way but must stay exactly as loaded.
        web.loadUrl("http://elsewhere.example/page");
        shadow.getWebViewClient().onPageFinished(web, "http://elsewhere.example/page");
        assertEquals("a page of another host gets no session", "http://elsewhere.example/page", shadow.getLastLoadedUrl());

        // A productZone action opens CustomZoneActivity and passes actionUrl on as the imgTitleId
        // extra.
        bridge.callAppAction("{\"action\":\"productZone\",\"actionUrl\":\"ZONE_BREAKFAST\",\"actionText\":\"早餐\"}");
        Intent zone = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomZoneActivity.class.getName(), zone.getComponent().getClassName());
        assertEquals("ZONE_BREAKFAST", zone.getStringExtra("imgTitleId"));

        bridge.buyProductNow("P1001");
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("P1001", buy.getStringExtra("productId"));

        // Sharing to weixin with no WeChat client on the device ends in a toast rather than a
        // share.
        bridge.getShareInfo("{\"sharePlatform\":\"weixin\",\"shareInfo\":{\"shareTitle\":\"节假日配送通知\","
                + "\"shareURL\":\"/h5/notice\"}}");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // login with a return URL offers a ContentAndTitleDialog fragment, and settle lets it be
        // added before the fragments are scanned.
        bridge.login("/h5/notice?from=app");
        app.settle();
        boolean loginOffered = false;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            loginOffered |= f instanceof ContentAndTitleDialog;
        }
        assertTrue(loginOffered);
        // A LoginSuccess event on the bus makes the page reload the return URL with cityCode and
        // then userLoginId appended.
        RxBus.EventBus().dispatchEvent(new LoginSuccess());
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("/h5/notice?from=app&cityCode="));
        assertTrue(shadow.getLastLoadedUrl().endsWith("&userLoginId=tz13800138000"));
    }
}
