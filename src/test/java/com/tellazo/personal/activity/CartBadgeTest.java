/*
 * Checks that the product page's cart badge caps a large count. A Shanghai user is signed in
 * against the in-process server, and a hundred cart lines are put straight into that server's cart
 * list. The detail page of another product is then opened, and its badge is read once the page has
 * loaded.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartBadgeTest {

    /** A cart of a hundred lines shows "9+" on the product page's cart badge. */
    @Test
    public void aCartPastTwoDigitsShowsNinePlus() {
        GlobalConstants.ZONE_CODE = "310100";
        PrefUtil.setString("currentSup", "SUP_SH");
        AppRunner app = AppRunner.withServer();
        ShopState.Session session = ShopServer.state().openSession(ShopServer.state().userById("tz13900139000"));
        // The session's login id and tid go into GlobalHttpConfig before any screen starts, so
        // they match the user whose cart list is filled below.
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        // The returned list is edited in place, so clearing it and adding to it changes what the
        // server later reports for this user.
        List<ShopState.CartLine> cart = ShopServer.state().cart(session.userLoginId);
        cart.clear();
        try {
            for (int i = 0; i < 100; i++) {
                ShopState.CartLine line = new ShopState.CartLine();
                line.productId = "P1001";
                // Each line gets its own itemSeqId, T0 to T99, so the hundred entries stay
                // distinct even though all are P1001 with quantity 1.
                line.itemSeqId = "T" + i;
                line.unitQuantity = 1;
                cart.add(line);
            }
            ProductDetailActivity detail = app.start(ProductDetailActivity.class,
                    new Intent().putExtra("productId", "P1002").putExtra("from", "首页"));
            // The 500 ms settle gives the page time to fetch the cart count before the badge is
            // read.
            app.settle(500);
            assertEquals("9+", ((TextView) detail.findViewById(R.id.tv_product_cart_num)).getText().toString());
        } finally {
            // The list is emptied in finally, even when the assertion fails, so later tests that
            // use the same server state don't see the hundred lines.
            cart.clear();
        }
    }
}
