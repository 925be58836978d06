/*
 * Builds the intents the WeChat client sends back after a payment and starts WXPayEntryActivity
 * with each one. It checks the toast and the finishing state, while an RxBus subscription records
 * every event so the test can see that no success was posted.
 */
package com.tellazo.personal.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.model.Event.PaySuccessEvent;
import com.tellazo.personal.utils.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/** WeChat's answer to a payment, as the WeChat client sends it back to WXPayEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** The intent the WeChat client sends: the response's bundle, marked and checksummed as the OpenSDK checks it. */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        Bundle bundle = new Bundle();
        // PayResp writes its fields, errCode among them, into the bundle, and putExtras copies
        // them into the intent as plain extras beside the message fields.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        String sender = "com.tencent.mm";
        // The checksum extra is derived from the same content, version and sender placed in the
        // extras before it, so those three must change together.
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", sender)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, sender));
    }

    @Test
    public void aCancelledOrFailedPaymentIsSaidAndNotReportedAsPaid() {
        AppRunner app = AppRunner.withServer();
        final List<Object> events = new ArrayList<>();
        // The subscription is taken before either activity starts, so events posted during their
        // start are caught. The finally block unsubscribes so the listener does not outlive the
        // test.
        Subscription bus = RxBus.EventBus().EventDispatcher().subscribe(events::add);
        try {
            WXPayEntryActivity cancelled = app.start(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL));
            assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
            assertTrue(cancelled.isFinishing());

            WXPayEntryActivity failed = app.start(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_COMM));
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            assertTrue(failed.isFinishing());

            // This passes when no event arrived at all: it forbids a success event but requires no
            // failure event.
            for (Object e : events) {
                assertTrue(!(e instanceof PaySuccessEvent));
            }
        } finally {
            bus.unsubscribe();
        }
    }
}
