/*
 * Opens order detail screens for orders seeded through OwnOrders and follows each thing the detail
 * leads to. It covers the notes after a cancel, the pickup place and code, parcel tracking, the
 * share popup and the one-time lucky draw. Set-up switches to Shanghai time and calls
 * OwnOrders.noRecentClick before each test, and the zone is restored afterwards. popup finds the
 * dialog fragment of a given type that is showing, which the share and draw checks rely on.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.popup.LuckResultFailPopup;
import com.tellazo.personal.popup.LuckResultSuccessPopup;
import com.tellazo.personal.popup.StartLuckyPopup;
import com.tellazo.personal.popup.WXSharePopup;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** What an order's detail leads to: its operation notes, parcel tracking, the red-packet share card, the lucky draw. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderDetailLinksTest {
    private TimeZone zone;

    @Before
    public void inShanghai() throws Exception {
        zone = OwnOrders.inShanghai();
        OwnOrders.noRecentClick();
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void theNotesListWhatWasDoneToTheOrder() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.buy("P1001", "3", 7, null);
        OrderDetailActivity detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);
        // Cancelling is done on the first detail screen, then the detail is started again so that
        // it loads the order after the cancel.
        assertTrue(app.tap("取消订单"));
        app.settle(1000);
        detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);

        assertTrue(detail.findViewById(R.id.ll_order_detail_note).performClick());
        OrderDetailOrderNoteActivity notes = app.await(OrderDetailOrderNoteActivity.class, 2);
        assertNotNull(notes);
        app.settle(1000);
        String seen = AppRunner.texts(notes).toString();
        assertTrue(seen, seen.contains("订单已创建"));
        // The notes list the newest first, so the cancel note must come before the creation note.
        assertTrue(seen, seen.indexOf("订单已取消") >= 0 && seen.indexOf("订单已取消") < seen.indexOf("订单已创建"));
    }

    @Test
    public void anOrderToCollectShowsWhereAndItsPickupCode() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.buy("P1001", "3", 7, null);
        OwnOrders.pay(orderId);
        ShopState.Order order = ShopServer.state().order(orderId);
        // The pickup fields are set on the server's order after payment and before the detail
        // starts, so the first load carries them.
        order.pickupAddress = "南京东路站";
        order.pickupCode = "PK2048";
        OrderDetailActivity detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);

        assertTrue(AppRunner.texts(detail).contains("南京东路站"));
        assertTrue(AppRunner.texts(detail).contains("PK2048"));
    }

    @Test
    public void aParcelIsTrackedByItsNumber() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.buy("P3001", "4", 1, null);
        OwnOrders.pay(orderId);
        OrderDetailActivity detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);

        RecyclerView parcels = (RecyclerView) detail.findViewById(R.id.rcl_express);
        // The first parcel row's detail button opens tracking.
        assertTrue(parcels.getChildAt(0).findViewById(R.id.img_detail).performClick());
        ExpressQueryActivity tracking = app.await(ExpressQueryActivity.class, 2);
        assertNotNull(tracking);
        app.settle(1000);
        // The tracking page shows the order id with every non-digit removed by the "\D" pattern.
        assertTrue(AppRunner.texts(tracking).toString(), AppRunner.texts(tracking).toString().contains(orderId.replaceAll("\\D", "")));
        // The query button fetches the parcel's steps; the paid-and-waiting step must then show.
        assertTrue(tracking.findViewById(R.id.img_query).performClick());
        app.settle(1000);
        String seen = AppRunner.texts(tracking).toString();
        assertTrue(seen, seen.contains("订单已付款，等待"));
    }

    @Test
    public void aPaidOrderIsSharedAsARedPacketCard() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.paidOrder();
        OrderDetailActivity detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);

        // The share button opens the WeChat share popup; the popup checks that its dialog is
        // showing.
        assertTrue(app.tap("分享红包"));
        app.settle(1000);
        assertNotNull(popup(detail, WXSharePopup.class));
    }

    @Test
    public void aThreeMonthOrderDrawsItsLuckOnce() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.buy("P1001", "3", 7, "discountCoupon");
        OwnOrders.pay(orderId);
        OrderDetailActivity detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);

        assertTrue(detail.findViewById(R.id.btn_start_lucky).performClick());
        app.settle(1000);
        StartLuckyPopup draw = popup(detail, StartLuckyPopup.class);
        // Whether the user already holds the PR_L1 coupon before the draw decides which result
        // popup is expected.
        boolean hadIt = false;
        for (ShopState.Coupon c : ShopServer.state().coupons) {
            // The |= keeps hadIt true once any matching coupon is found.
            hadIt |= "PR_L1".equals(c.promoId) && "tz13800138000".equals(c.userLoginId);
        }
        assertTrue(draw.getView().findViewById(R.id.img_view).performClick());
        app.settle(1000);
        // The order is marked as drawn whether the draw wins or not.
        assertTrue(OwnOrders.order(orderId).luckyDrawn);
        if (hadIt) {
            assertNotNull(popup(detail, LuckResultFailPopup.class));
            return;
        }
        LuckResultSuccessPopup won = popup(detail, LuckResultSuccessPopup.class);
        // A win reports the PR_L1 coupon's 满20减4 prize as placed in the user's coupons.
        assertEquals("恭喜获得幸运抽奖满20减4，已放入“我的优惠券”",
                ((android.widget.TextView) won.getView().findViewById(R.id.tv_result)).getText().toString());
    }

    /**
     * Returns the first fragment of the given type whose dialog exists and is showing, else throws
     * an AssertionError. The cast to DialogFragment means the type passed must be a
     * DialogFragment.
     */
    static <T extends Fragment> T popup(OrderDetailActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
