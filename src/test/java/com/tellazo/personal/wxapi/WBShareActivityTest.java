/*
 * Starts WBShareActivity with a product under "productdetail" and lets the main looper run. It
 * then follows the toast text and the finishing state through three answers: no client, a cancel
 * code delivered by a new intent, and a share started through WBShare with a WeiboDownloadListener
 * registered.
 */
package com.tellazo.personal.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tellazo.personal.entity.product.OrderProductItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.WeiboDownloadListener;

/** Sharing a product to Weibo when the Weibo client is not installed, and the client's answer. */
@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {

    @Test
    public void theShareIsRefusedWithoutTheClientAndACancelClosesTheScreen() {
        OrderProductItem product = new OrderProductItem();
        product.setProductId("P1001");
        product.setProductName("全脂鲜牛奶");
        product.setVolume("950ml");
        ActivityController<WBShareActivity> controller = Robolectric.buildActivity(WBShareActivity.class,
                new Intent().putExtra("productdetail", product)).setup();
        // Advancing the main looper two seconds of fake time lets the delayed work queued during
        // setup run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("not support", ShadowToast.getTextOfLatestToast());
        // The refusal toast alone does not close the screen.
        assertFalse(controller.get().isFinishing());

        // ActivityController.newIntent delivers this intent to onNewIntent. Error code 1 under
        // EXTRA_ERR_CODE is handled as a cancel: it shows a toast and finishes the activity.
        controller.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 1));
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());

        WBShareActivity again = Robolectric.buildActivity(WBShareActivity.class,
                new Intent().putExtra("productdetail", product)).setup().get();
        // The download listener is registered before gotoShare, so with no client present the
        // share reaches that listener, which per the asserts toasts "cancel download" and finishes
        // the new activity.
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(again, "YOUR_WEIBO_APP_KEY");
        api.registerWeiboDownloadListener(new WeiboDownloadListener(again));
        new WBShare(again, api, product).gotoShare();
        assertEquals("cancel download", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
