/*
 * Robolectric tests that drive the legacy shopping cart against the test shop server, checking
 * both what the screens show and what the server returns. addToCart seeds the current user's cart
 * through the v1 API before the UI opens, and the tests call isHasLoad on a fresh activity before
 * tapping into the cart. Each test then walks the same chain: cart list, the checkout screen (a
 * second ShoppingCartActivity reached via followNext) and, in the first test, payment selection.
 */
package com.tellazo.personal.activity.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.StartPageHomeTest;
import com.tellazo.personal.activity.payoff.PaymentModeSelectActivity;
import com.brasarel.utils.TimeHelper;
import com.tellazo.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** Job: the old cart: its lines, delete one, checkout with points, address and a voucher code, on to payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShoppingCartTest {

    /** Puts a week of daily deliveries of the product into the user's v1 cart, as AddToCartActivity does. */
    public static void addToCart(String productId) {
        Calendar day = Calendar.getInstance();
        // Delivery starts five days from today; adding six more gives an end day eleven days out,
        // an inclusive span of seven daily deliveries.
        day.add(Calendar.DATE, 5);
        JsonObject body = new JsonObject();
        body.addProperty("productId", productId);
        body.addProperty("unitpurchasequantity", 1);
        body.addProperty("shipModule", "EVERYDAY-每天送");
        body.addProperty("startDay", TimeHelper.dateToString(day.getTime()));
        day.add(Calendar.DATE, 6);
        body.addProperty("endDay", TimeHelper.dateToString(day.getTime()));
        // A returnCode of "0" is taken as success, so a failed seed stops the test here instead of
        // surfacing later as a missing cart line.
        assertEquals("0", StartPageHomeTest.v1Post("shoppingAddProduct", body).get("returnCode").getAsString());
    }

    @Test
    public void deleteALineThenCheckoutWithAVoucherCode() {
        AppRunner app = AppRunner.withServer();
        AddToCartTest.startHome(app);
        addToCart("P1001");
        addToCart("P2001");
        new ShoppingCartActivity().isHasLoad(); // as the v1 login does

        assertTrue(app.tap("购物车"));
        ShoppingCartActivity cart = app.await(ShoppingCartActivity.class, 2);
        assertNotNull(cart);
        List<String> texts = AppRunner.texts(cart);
        assertTrue(texts.toString(), texts.contains("全脂鲜牛奶") && texts.contains("原味酸奶"));

        // a long press on the second line, and confirm
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.shoppingcart_elv);
        // The long-click listener expects a flat list index, so the packed position of group 1
        // (the second line) is converted first; expanded children would otherwise shift the index.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        // Calls the listener directly with no view and id 0, which is enough to open the delete
        // confirmation dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.tapIn(confirm.getWindow().getDecorView(), "确定"));
        // Lets the delete request and list refresh finish before querying the server and the
        // views.
        app.settle();
        // Checks the deletion on the server side too, not just in the list.
        assertEquals(1, StartPageHomeTest.v1Post("getShoppingCartProducts", new JsonObject()).getAsJsonArray("products").size());
        texts = AppRunner.texts(cart);
        assertTrue(texts.toString(), texts.contains("全脂鲜牛奶") && !texts.contains("原味酸奶"));
        // 7 deliveries of 6.50
        assertTrue(texts.toString(), texts.contains("￥45.50"));

        // The total of 7 × 6.50 = 45.50 must be visible before checking out.
        assertTrue(app.tap("结算"));
        app.settle();
        // Checkout opens as another ShoppingCartActivity, so the next started activity is cast to
        // that class.
        ShoppingCartActivity checkout = (ShoppingCartActivity) app.followNext();
        assertNotNull(checkout);
        app.settle();
        assertTrue(ShoppingCartActivity.isIndependent(checkout));
        assertEquals("1500", ShoppingCartActivity.getAvailablePoints(checkout).getAvailablePoints());
        texts = AppRunner.texts(checkout);
        assertTrue(texts.toString(), texts.toString().contains("福州路17号"));

        EditText code = (EditText) checkout.findViewById(R.id.activityCode_edit);
        code.setText("CP017");
        checkout.findViewById(R.id.veriy).performClick();
        app.settle();
        texts = AppRunner.texts(checkout);
        // The voucher takes 5.00 off: 45.50 − 40.50.
        assertTrue(texts.toString(), texts.contains("￥40.50"));

        checkout.findViewById(R.id.shoppingcart_iv_pay).performClick();
        PaymentModeSelectActivity pay = app.await(PaymentModeSelectActivity.class, 2);
        assertNotNull(pay);
        // The payment screen receives the discounted price as a string extra.
        assertEquals("40.50", pay.getIntent().getStringExtra("orderPrice"));
        assertEquals("CP017", PaymentModeSelectActivity.getOrder(pay).getProducts().get(0).getVoucherCode());
        assertFalse(PaymentModeSelectActivity.getOrder(pay).getRecipient().getAddressId().isEmpty());
    }

    @Test
    public void checkoutWithoutAnAddressAsksForOne() {
        AppRunner app = AppRunner.withServer();
        AddToCartTest.startHome(app);
        // a new user, who has no address yet
        if (ShopServer.state().userByLogin("13613131201") == null) {
            ShopServer.state().register("13613131201");
        }
        StartPageHomeTest.v1Login("tz13613131201");
        addToCart("P1001");
        new ShoppingCartActivity().isHasLoad();

        assertTrue(app.tap("购物车"));
        assertNotNull(app.await(ShoppingCartActivity.class, 2));
        assertTrue(app.tap("结算"));
        app.settle();
        ShoppingCartActivity checkout = (ShoppingCartActivity) app.followNext();
        app.settle();
        // isShown needs the view and every ancestor visible, so this checks that the no-address
        // panel is really on screen.
        assertTrue(checkout.findViewById(R.id.rl_ui_address_client_no_deliver_address).isShown());
        assertFalse(checkout.findViewById(R.id.rl_ui_address_contain_address).isShown());
    }
}
