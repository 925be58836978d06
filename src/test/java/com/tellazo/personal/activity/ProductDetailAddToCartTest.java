/*
 * Follows a product from its detail screen to a placed order, checking the in-process server's
 * state after each step. The cart must hold the added product, and the cart screen must list it.
 * Settling opens the confirm screen, and submitting must create exactly one new order whose first
 * item is that product, leaving the server cart empty. The session's UID and TID and the zone code
 * are static globals, so they are set before any screen starts.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs: product detail -> add to cart -> the cart screen shows the line the server holds -> settle -> confirm -> order. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailAddToCartTest {

    @Test
    public void addedProductIsInTheServersCartAndOnTheCartScreen() {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        ShopState.Session session = state.openSession(state.userById("tz13800138000"));
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        GlobalConstants.ZONE_CODE = "310100";
        // The cart is emptied first because the later asserts expect exactly one line after a
        // single add.
        state.cart("tz13800138000").clear();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("productId", "P1003");
        ProductDetailActivity detail = app.start(ProductDetailActivity.class, intent);
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("高钙鲜牛奶"));

        assertTrue(app.tap("加入购物车"));
        app.settle();
        // The tap reaches the server synchronously enough for one settle, after which the server
        // cart must hold exactly the one P1003 line.
        assertEquals(1, state.cart("tz13800138000").size());
        assertEquals("P1003", state.cart("tz13800138000").get(0).productId);

        detail.findViewById(com.tellazo.personal.R.id.img_product_shop_cart).performClick();
        ShopCartActivity cart = app.await(ShopCartActivity.class, 3);
        assertNotNull(cart);
        assertTrue(AppRunner.texts(cart).toString(), AppRunner.texts(cart).contains("高钙鲜牛奶"));

        // Settle the cart: priced by productStore/confirmInfo, confirmed and placed with order/createAppOrder.
        int ordersBefore = state.orders.size();
        // The button label carries the line count, so 去结算(1) also confirms the cart screen sees
        // the single line.
        assertTrue(AppRunner.texts(cart).toString(), app.tap("去结算(1)"));
        QuikBuyInfoActivity confirm = app.await(QuikBuyInfoActivity.class, 3);
        assertNotNull(confirm);
        assertTrue(app.tap("提交订单"));
        app.settle();
        // If the confirm screen has shown a SanlianCheckPopup after submitting, its cancel button
        // is pressed so the flow can go on to PayModeActivity; with no such popup the loop does
        // nothing.
        for (android.support.v4.app.Fragment f : confirm.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.tellazo.personal.popup.SanlianCheckPopup) {
                f.getView().findViewById(com.tellazo.personal.R.id.txtview_popup_dialog_cancel).performClick();
            }
        }
        assertNotNull(AppRunner.texts(app.current()).toString(), app.await(PayModeActivity.class, 3));
        // Comparing with the count taken before settling makes the check hold however many orders
        // other tests left in the shared state.
        assertEquals(ordersBefore + 1, state.orders.size());
        assertEquals("P1003", state.orders.get(state.orders.size() - 1).items.get(0).productId);
        assertTrue(state.cart("tz13800138000").isEmpty());
    }
}
