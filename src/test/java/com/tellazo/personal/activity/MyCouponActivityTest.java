/*
 * Covers the coupon list split by state and claiming an offer in the coupon centre. A user is
 * seeded with three coupons: one unused, one marked used and one expired. The test checks each
 * tab's count and page text through page, then opens the centre, lays out its nested RecyclerViews
 * with layout so item views exist, claims the first offer, and confirms the claim on the server
 * and back on the unused page.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.userFragment.MyCouponOverdueFragment;
import com.tellazo.personal.fragment.userFragment.MyCouponUnusedFragment;
import com.tellazo.personal.fragment.userFragment.MyCouponUsedFragment;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs: my coupons by state (unused, used, expired), and claiming one in the coupon centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyCouponActivityTest {

    /**
     * This returns the texts of the first fragment of the given type the screen holds. It throws
     * an AssertionError when that page has not been created yet.
     */
    static List<String> page(MyCouponActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return AppRunner.textsOf(f.getView());
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Measuring at exactly 1080 wide and at most 8000 high, then laying out, makes a RecyclerView
     * create item views for getChildAt to return.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    @Test
    public void couponsByStateAndTheCouponCentre() {
        AppRunner app = AppRunner.withServer();
        // The coupons below are attached to this user on the server.
        ShopState.User user = ShopSeed.login("tz12000000061", 0, null, null);
        ChooseCouponActivityTest.coupon(user, "CP12M1", "满40减4", "4.00", "40.00", "amount");
        // The second coupon is flagged used and the third gets an expiry date the app counts as
        // passed, so each tab holds exactly one, as the counts "(1)" show.
        ChooseCouponActivityTest.coupon(user, "CP12M2", "满60减6", "6.00", "60.00", "amount").used = true;
        ChooseCouponActivityTest.coupon(user, "CP12M3", "满80减8", "8.00", "80.00", "amount").expireDate = "2026-01-01";

        MyCouponActivity mine = app.start(MyCouponActivity.class, new Intent());
        app.settle(500);
        TabLayout tabs = (TabLayout) mine.findViewById(R.id.tab_layout_activity_my_coupon_tab);
        assertEquals("未使用(1)", tabs.getTabAt(0).getText().toString());
        assertEquals("已使用(1)", tabs.getTabAt(1).getText().toString());
        assertEquals("已过期(1)", tabs.getTabAt(2).getText().toString());
        assertTrue(page(mine, MyCouponUnusedFragment.class).toString(),
                page(mine, MyCouponUnusedFragment.class).contains("满40减4，满40元可用"));
        tabs.getTabAt(1).select();
        app.settle(500);
        assertTrue(page(mine, MyCouponUsedFragment.class).toString(),
                page(mine, MyCouponUsedFragment.class).contains("满60减6，满60元可用"));
        tabs.getTabAt(2).select();
        app.settle(500);
        assertTrue(page(mine, MyCouponOverdueFragment.class).toString(),
                page(mine, MyCouponOverdueFragment.class).contains("满80减8，满80元可用"));

        // The coupon centre lists the offers; a tap on the first claims it.
        assertTrue(app.tap("领券中心"));
        PromoCenterActivityV2 centre = app.await(PromoCenterActivityV2.class, 2);
        assertNotNull(centre);
        RecyclerView blocks = (RecyclerView) centre.findViewById(R.id.recycle_view);
        // The centre is a list of blocks, and the first block holds its own list of offers. Both
        // must be laid out before the inner items exist.
        layout(blocks);
        RecyclerView offers = (RecyclerView) blocks.getChildAt(0).findViewById(R.id.recycle_view);
        layout(offers);
        assertEquals(2, offers.getAdapter().getItemCount());
        // Clicking the offer's image sends the claim.
        offers.getChildAt(0).findViewById(R.id.img_view).performClick();
        app.settle();
        assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
        boolean claimed = false;
        // The claim is checked on the server: some coupon must belong to this user and carry promo
        // "PR_C1".
        for (ShopState.Coupon c : ShopServer.state().coupons) {
            claimed |= user.userLoginId.equals(c.userLoginId) && "PR_C1".equals(c.promoId);
        }
        assertTrue(claimed);

        // Back in my coupons, the unused page lists it.
        centre.finish();
        tabs.getTabAt(0).select();
        app.settle(500);
        // The claimed offer now appears on the unused page as "满30减3".
        assertTrue(page(mine, MyCouponUnusedFragment.class).toString(),
                page(mine, MyCouponUnusedFragment.class).contains("满30减3，满30元可用"));
    }
}
