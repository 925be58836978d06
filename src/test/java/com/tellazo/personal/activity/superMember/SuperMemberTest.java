/*
 * Covers the super membership: a non-member opens the introduction, chooses a term, and pays by
 * Alipay without completing payment, while a seeded member views the membership, member day,
 * birthday gift and payment records. Screens are opened through `ActionClick`, as the app's menus
 * do, and followed with `followNext`. `layoutLists` gives every `RecyclerView` a fixed tall size
 * so all rows are bound before their texts are read. One test changes the seeded user's birth
 * month and restores it in a `finally` block.
 */
package com.tellazo.personal.activity.superMember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.WalletPswManagerActivity;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** The super membership: the introduction and buying (unpaid by Alipay), and a member's own pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SuperMemberTest {

    /**
     * The price is the promo price unless it is 0; the order asks it; Alipay's stand-in answers
     * unpaid, so no membership is granted.
     */
    @Test
    public void introductionAndBuyingLeftUnpaid() {
        AppRunner app = AppRunner.withServer();
        // A user without a membership, with the local member flag set to "N".
        OrderCenterFragmentTest.login("tz13714000001");
        LocalStoreUtil.setIsSuperMem("N");
        Activity from = app.start(WalletPswManagerActivity.class, new Intent());
        // Opens the introduction the way the app's menu action does.
        ActionClick.click((com.tellazo.personal.activity.BaseActivity) from, "function", "superMembuy", null, "我的随心订");
        Activity intro = app.followNext();
        assertTrue(intro instanceof SuperMemberAboutBuyActivity);
        ActionClick.click((com.tellazo.personal.activity.BaseActivity) intro, "function", "PayMoney", "立即开通", "超级会员介绍页");
        app.settle();
        SuperMemberBuyActivity buy = (SuperMemberBuyActivity) app.followNext();
        // Lays the lists out again after each term change, so the new rows are bound before their
        // texts are read.
        layoutLists(buy);
        assertTrue(AppRunner.texts(buy).contains("立即开通"));
        assertEquals("¥19.90", text(buy, R.id.tv_price));
        assertEquals("¥25.00", text(buy, R.id.tv_org_price));
        assertTrue(AppRunner.texts(buy).toString(), app.tap("3月"));
        layoutLists(buy);
        // For the 3-month term there is no promo price, so only the original price shows.
        assertFalse(buy.findViewById(R.id.tv_price).isShown());
        assertEquals("¥68.00", text(buy, R.id.tv_org_price));
        assertTrue(app.tap("1月"));
        layoutLists(buy);
        // Switches back to the 1-month term before paying, so the pay screen shows 19.90.
        assertTrue(app.tap("立即支付"));
        app.settle();

        SuperMemberPayActivity pay = (SuperMemberPayActivity) app.followNext();
        assertEquals("¥19.90", text(pay, R.id.tv_reward_amount));
        // Union pay is picked first when offered; the person picks Alipay.
        assertTrue(((android.widget.CheckBox) pay.findViewById(R.id.checkbox_up_pay)).isChecked());
        pay.findViewById(R.id.fl_ali_pay).performClick();
        assertTrue(app.tap("去支付"));
        // Settles for 1000 so the payment result can come back.
        app.settle(1000);
        assertFalse(pay.isFinishing());
        // The shop's own answer on the order: not paid.
        java.util.Map<String, String> order = new java.util.HashMap<>();
        order.put("paymentMethod", "ALIPAY_MEMBER");
        // The order id is read from the screen with its label prefix removed, then used to ask the
        // server for the order's pay state.
        order.put("spmOrderId", text(pay, R.id.tv_order_id).replace("订单号：", ""));
        // Makes a blocking call to the same API the app uses, with the app's global ids.
        assertEquals("703", com.tellazo.personal.utils.GlobalRetrofit.create(com.tellazo.personal.api.SuperMemberApi.class)
                .getOrderMmPayState(com.tellazo.personal.api.GlobalHttpConfig.PID, com.tellazo.personal.api.GlobalHttpConfig.UID,
                        com.tellazo.personal.api.GlobalHttpConfig.TID, com.tellazo.personal.api.GlobalHttpConfig.PIN, order)
                .toBlocking().first().msgCode);
        assertTrue(pay.findViewById(R.id.tv_order_id).isShown());
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("支付成功"));
    }

    /** The seeded member's membership, member day, birthday gift and payment records. */
    @Test
    public void aMembersOwnPages() {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13900139000");
        SuperMemberMineActivity mine = app.start(SuperMemberMineActivity.class, new Intent());
        layoutLists(mine);
        List<String> shown = AppRunner.texts(mine);
        // The membership end date must appear on the member's page.
        assertTrue(shown.toString(), shown.toString().contains("2027-05-31"));

        SuperMemberDayActivity day = app.start(SuperMemberDayActivity.class, new Intent());
        layoutLists(day);
        // Four rows and the member-day products: those with a member price.
        int products = 0;
        // Counts the products that have a non-empty member price; these are the member-day
        // products.
        for (ShopState.Product p : ShopServer.state().products) {
            products += p.spmPrice == null || p.spmPrice.isEmpty() ? 0 : 1;
        }
        assertTrue(products > 0);
        RecyclerView dayRows = (RecyclerView) day.findViewById(R.id.recycle_view);
        // Four fixed rows plus one row for each counted product.
        assertEquals(4 + products, dayRows.getAdapter().getItemCount());
        // The third row is the member day's description picture.
        app.settle(500);
        ImageView description = (ImageView) dayRows.findViewHolderForAdapterPosition(2).itemView;
        Drawable picture = description.getDrawable();
        // A loaded image ends as a transition whose second layer is a Glide drawable.
        assertTrue(picture instanceof TransitionDrawable && ((TransitionDrawable) picture).getDrawable(1) instanceof GlideDrawable);

        ShopState.User u = ShopServer.state().userById("tz13900139000");
        int month = u.month;
        // Sets the birth month to the current month in the Shanghai zone, so the gift can be
        // claimed today.
        u.month = LocalDate.now(ZoneId.of("Asia/Shanghai")).getMonthValue();
        try {
            SuperMemberBirthdayActivity birthday = app.start(SuperMemberBirthdayActivity.class, new Intent());
            assertTrue(birthday.findViewById(R.id.ll_unclaimed).isShown());
            birthday.findViewById(R.id.btn_get_birthday).performClick();
            app.settle();
            assertTrue(birthday.findViewById(R.id.ll_alreadyReceived).isShown());
        } finally {
            // Puts the seeded month back even if a check above fails.
            u.month = month;
        }

        SuperMemberTransactionRecordActivity records = app.start(SuperMemberTransactionRecordActivity.class, new Intent());
        layoutLists(records);
        List<String> rows = AppRunner.texts(records);
        assertTrue(rows.toString(), rows.contains("超级会员12月"));
        assertTrue(rows.contains("支付方式：支付宝"));
        assertTrue(rows.contains("会员到期时间：2027-05-31"));
        // One record row shows the term, the payment method, the end date and the order number.
        assertTrue(rows.contains("订单编号：900001"));
    }

    /**
     * Assumes the view with this id is a `TextView`; any other type makes the cast fail.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lays the screen's lists out tall enough to hold every row. */
    static void layoutLists(Activity screen) {
        layout(screen.getWindow().getDecorView());
    }

    private static void layout(View v) {
        if (v instanceof RecyclerView) {
            // 720 px is 360 dp at xhdpi (2×), the configured width; 6000 px is tall enough that
            // the list binds every row, not only those that fit on screen.
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            // Recursion stops at each `RecyclerView`, so lists nested inside one are not given
            // their own layout here.
            v.layout(v.getLeft(), v.getTop(), v.getLeft() + 720, v.getTop() + 6000);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                layout(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
