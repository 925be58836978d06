/*
 * Drives the cart from start to end against the local shop server. The test seeds three cart lines
 * straight into the server state, opens the product page and follows its cart icon. After each tap
 * it checks both the server's line list and the texts on screen. The `lines` list is the server's
 * own list, so quantity changes, unticks and deletions made through the app show up in it with no
 * fresh lookup. `row` lays the cart list out at a fixed size before searching it, because a
 * RecyclerView has no child rows until it has been measured and laid out.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;

/** Job: the cart: change a quantity, untick and delete a line, drop what can't ship; the badge follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopCartActivityTest {

    /**
     * Builds a line of one unit a day that starts three days after the shared TODAY; only the
     * sequence id, product and supplier vary, so the supplier is what makes a line shippable or
     * not to the seeded Shanghai address.
     */
    static ShopState.CartLine line(String seq, String productId, String supplier) {
        ShopState.CartLine l = new ShopState.CartLine();
        l.itemSeqId = seq;
        l.productId = productId;
        l.cityCode = "310100";
        l.supplierId = supplier;
        l.shipModuleId = "3";
        l.inteval = "SXD";
        l.startDate = ProductDetailDeliveryTest.TODAY.plusDays(3).toString();
        // The end is six days after the start, so the span holds seven delivery days counted
        // inclusively.
        l.endate = LocalDate.parse(l.startDate).plusDays(6).toString();
        l.unitQuantity = 1;
        return l;
    }

    /** The cart row showing this product (the list laid out as on the phone). */
    static View row(ShopCartActivity cart, String productName) {
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.rcl_shop_cart);
        // Measuring with an AT_MOST height of 6000 px gives room for all three rows, so every line
        // becomes a child that the loop below can search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.textsOf(list.getChildAt(i)).contains(productName)) {
                return list.getChildAt(i);
            }
        }
        // Fails with every text in the list, so a renamed or missing product is easy to spot.
        throw new AssertionError(productName + " not in " + AppRunner.textsOf(list));
    }

    @Test
    public void cartLinesChangeAndTheBadgeFollows() {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = ShopSeed.login("tz12000000021", 0, null, null);
        List<ShopState.CartLine> lines = ShopServer.state().cart(user.userLoginId);
        // Empties this user's server cart first, so the counts below start from exactly these
        // three lines whatever earlier tests left there.
        lines.clear();
        lines.add(line("CI12A", "P1001", "SUP_SH"));
        lines.add(line("CI12B", "P2001", "SUP_SH"));
        // The Beijing station does not deliver to the user's Shanghai street.
        lines.add(line("CI12C", "P1002", "SUP_BJ"));

        ProductDetailActivity detail = app.start(ProductDetailActivity.class,
                new Intent().putExtra("productId", "P1001").putExtra("from", "首页"));
        TextView badge = (TextView) detail.findViewById(R.id.tv_product_cart_num);
        // The badge counts cart lines, so it shows 3 for the three seeded lines.
        assertEquals("3", badge.getText().toString());
        detail.findViewById(R.id.img_product_shop_cart).performClick();
        ShopCartActivity cart = app.await(ShopCartActivity.class, 3);
        assertNotNull(cart);
        // The checkout label carries the count in brackets, 3 while every line counts.
        assertTrue(AppRunner.texts(cart).toString(), AppRunner.texts(cart).contains("去结算(3)"));

        // Two a day instead of one: the server replans the line, the row shows the new amount.
        assertTrue(AppRunner.tapIn(row(cart, "全脂鲜牛奶"), "＋"));
        app.settle();
        // Index 0 is still CI12A, the milk line; the server changed its quantity in place.
        assertEquals(2, lines.get(0).unitQuantity);
        // Two units a day over the same week doubles the one-unit price: 2 × 45.50 = 91.00.
        assertTrue(AppRunner.textsOf(row(cart, "全脂鲜牛奶")).contains("¥91.00"));

        // Untick the yogurt, then delete it.
        row(cart, "原味酸奶").findViewById(R.id.fl_item_shop_cart_product).performClick();
        app.settle();
        // Unticking is stored on the server line as "N", and the checkout count drops from 3 to 2.
        assertEquals("N", lines.get(1).selected);
        assertTrue(AppRunner.texts(cart).contains("去结算(2)"));
        row(cart, "原味酸奶").findViewById(R.id.btn_item_shop_cart_delete_product).performClick();
        app.settle();
        // Deleting removes the yogurt line, so the list shifts to CI12A and CI12C.
        assertEquals(2, lines.size());

        // Settling sends the line that can't ship to its own screen; dropping it empties it from the cart.
        assertTrue(app.tap("去结算(2)"));
        // Checking out with an unshippable line still in the cart opens the can't-ship screen
        // instead of going on to the order.
        CantShipDetailActivity cantShip = app.await(CantShipDetailActivity.class, 2);
        assertNotNull(cantShip);
        List<String> shown = AppRunner.texts(cantShip);
        assertTrue(shown.toString(), shown.contains("低脂鲜牛奶"));
        cantShip.findViewById(R.id.tv_delete_product).performClick();
        app.settle();
        assertTrue(cantShip.isFinishing());
        // Only the milk line P1001 is left after the unshippable one is dropped.
        assertEquals(1, lines.size());
        assertEquals("P1001", lines.get(0).productId);
        assertTrue(AppRunner.texts(cart).toString(), AppRunner.texts(cart).contains("去结算(1)"));

        // Back on the product page the badge shows what the cart holds.
        cart.finish();
        // The product page is resumed by hand so it reads the cart again; the badge then shows the
        // single remaining line.
        detail.onResume();
        app.settle();
        assertEquals("1", badge.getText().toString());
    }
}
