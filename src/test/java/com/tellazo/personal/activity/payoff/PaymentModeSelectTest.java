/*
 * Drives the payment screen that follows cart checkout against the in-process shop server,
 * checking that cash on delivery places and approves an order while the two online options leave
 * the order open. `checkedOut` rebuilds the checkout intent from the server's current v1 cart and
 * first address, so every scenario must first put products in the cart through
 * `ShoppingCartTest.addToCart`. Placing an order empties the cart, which is why each later
 * scenario adds a fresh product. The 60-day test reuses the same intent builder and moves only the
 * end date to either side of the limit.
 */
package com.tellazo.personal.activity.payoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.StartPageHomeTest;
import com.tellazo.personal.activity.shoppingcart.AddToCartTest;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartTest;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.TimeHelper;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Job: pay the checked-out cart: cash on delivery places the order; the WeChat Pay and Alipay stand-ins leave it unpaid. Rule: the 60-day limit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaymentModeSelectTest {

    /** What the cart's checkout hands on (ShoppingCartActivity.gotoPay): the user's cart lines, to end in {@code days}. */
    static Intent checkedOut(int days) {
        // Reads the live cart from the server, so the intent reflects whatever earlier `addToCart`
        // calls left there; an empty cart gives an order with no lines.
        JsonObject cart = StartPageHomeTest.v1Post("getShoppingCartProducts", new JsonObject());
        List<OrderProductItem> items = new ArrayList<>();
        // Every line gets the same end date, today plus `days`; for example `days` = 61 puts it 61
        // calendar days ahead, which the 60-day rule treats as beyond the limit.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, days);
        for (com.google.gson.JsonElement e : cart.getAsJsonArray("products")) {
            JsonObject line = e.getAsJsonObject();
            OrderProductItem item = new OrderProductItem();
            item.setItemId(line.get("itemId").getAsString());
            item.setProductId(line.get("productId").getAsString());
            item.setPrice(line.get("unitPrice").getAsBigDecimal());
            item.setQuantity(line.get("quantity").getAsInt());
            // The start date is kept as the server holds it, while the end date is replaced, so
            // only the end moves when a test varies `days`.
            item.setStartDate(line.get("startDate").getAsString());
            item.setEndDate(TimeHelper.dateToString(end.getTime()));
            items.add(item);
        }
        // Takes the first address in the user's list; this fails with an index error if the user
        // has no address.
        JsonObject address = StartPageHomeTest.v1Post("getAddressList", new JsonObject())
                .getAsJsonArray("addressList").get(0).getAsJsonObject();
        Recipient recipient = new Recipient();
        recipient.setAddressId(address.get("addressId").getAsString());
        recipient.setPartyId(address.get("partyId").getAsString());
        ProductOrder order = new ProductOrder();
        order.setProducts(items);
        // The price comes from the cart's own total, and the same total is also passed as a string
        // extra below, so the screen and the order agree on the amount.
        order.setOrderPrice(cart.get("totalPrice").getAsBigDecimal());
        order.setAdjustmentTotal(BigDecimal.ZERO);
        order.setScore(cart.get("point").getAsString());
        order.setRecipient(recipient);
        order.setNeedMilkBox(true);
        // Uses the same extras `ShoppingCartActivity` uses, with the independent flag set, so the
        // payment screen starts as it would from a real checkout.
        return new Intent().putExtra(ShoppingCartActivity.ISINDEPENDENTACTIVITY, true)
                .putExtra(ShoppingCartActivity.EXTRA_SHOPPING_ORDER, order)
                .putExtra("orderPrice", cart.get("totalPrice").getAsString());
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndOnlinePaymentsStayUnpaid() {
        // A fresh server and home screen for this user, with the cart cleared by `startHome`, so
        // the order holds only P1001.
        AppRunner app = AppRunner.withServer();
        AddToCartTest.startHome(app);
        ShoppingCartTest.addToCart("P1001");
        // with a 5.00 voucher of the user's on the line, as the cart hands it on
        ShopState.Coupon voucher = new ShopState.Coupon();
        // The voucher id must match the code set on the order line below, or the server has
        // nothing to deduct.
        voucher.couponId = "CP026";
        voucher.name = "货到付款券";
        voucher.type = "REDPACKET";
        voucher.amount = "5.00";
        voucher.minAmount = "0.00";
        // Expires 30 days out, so it is still valid when the order is placed today.
        voucher.expireDate = java.time.LocalDate.now().plusDays(30).toString();
        voucher.userLoginId = AddToCartTest.USER;
        // Added to server state before the order exists, so the server can find the voucher when
        // the order is submitted.
        ShopServer.state().coupons.add(voucher);
        Intent cod = checkedOut(6);
        // Marks the first order line with a promotion id and the voucher code before the screen
        // starts with this intent.
        OrderProductItem line = cod.<ProductOrder>getParcelableExtra(ShoppingCartActivity.EXTRA_SHOPPING_ORDER).getProducts().get(0);
        line.setProductPromotionId("PROMO");
        line.setVoucherCode("CP026");
        PaymentModeSelectActivity pay = app.start(PaymentModeSelectActivity.class, cod);
        // Picks cash on delivery before confirming; without this click the screen's default online
        // method would be used.
        pay.findViewById(R.id.pay_third_offline).performClick();
        pay.findViewById(R.id.btn_confirm).performClick();
        // Waits for the success screen, which only opens after the server accepts the order.
        OrderOperateSuccessActivity placed = app.await(OrderOperateSuccessActivity.class, 2);
        assertNotNull(placed);
        String orderId = placed.getIntent().<com.tellazo.personal.entity.order.OrderModifyResult>getParcelableExtra("ordermodifyresult").getOrderId();
        // 7 daily deliveries at 6.50 make 45.50, and the 5.00 voucher leaves 40.50, which must
        // appear beside the new order id.
        assertTrue(AppRunner.texts(placed).toString(), AppRunner.texts(placed).containsAll(java.util.Arrays.asList(orderId, "元40.50")));
        assertEquals("EXT_COD", placed.getIntent().<com.tellazo.personal.entity.order.OrderModifyResult>getParcelableExtra("ordermodifyresult").getPaymentWay());
        // Placing the order clears the v1 cart, so the next scenario has to add a product again.
        assertEquals(0, StartPageHomeTest.v1Post("getShoppingCartProducts", new JsonObject()).getAsJsonArray("products").size());
        // one shared order, as v2 keeps them: a week of 6.50 less the voucher, listed first in the v1 order list
        ShopState.Order shared = ShopServer.state().order(orderId);
        // The order is checked directly in server state as well as on screen: its owner, its
        // approved status and the 40.50 payable.
        assertEquals(AddToCartTest.USER, shared.userLoginId);
        assertEquals("ORDER_APPROVED", shared.status);
        assertEquals(new BigDecimal("40.50"), shared.payable);
        // The newest order must come first in the v1 list, so index 0 is the one just placed.
        JsonObject listed = StartPageHomeTest.v1Post("findOrderList", new JsonObject()).getAsJsonArray("items")
                .get(0).getAsJsonObject();
        assertEquals(orderId, listed.get("orderId").getAsString());
        // delivered to the address chosen from the v1 address book
        assertEquals("赵老订", listed.get("receiverName").getAsString());
        // Both receiver fields come from the first address that `checkedOut` chose.
        assertEquals("福州路17号", listed.get("receiverAddr").getAsString());
        // offline: its button only closes the page
        placed.findViewById(R.id.action_button).performClick();
        // For cash on delivery, the action button closes the page without starting any payment.
        assertTrue(placed.isFinishing());

        // WeChat Pay (the screen's default)
        ShoppingCartTest.addToCart("P2001");
        // No option is clicked, so the confirm button uses the screen's preselected online method.
        pay = app.start(PaymentModeSelectActivity.class, checkedOut(6));
        pay.findViewById(R.id.btn_confirm).performClick();
        OrderOperateSuccessActivity online = app.await(OrderOperateSuccessActivity.class, 2);
        assertNotNull(online);
        assertEquals("EXT_ONLINE_PAY", online.getIntent().<com.tellazo.personal.entity.order.OrderModifyResult>getParcelableExtra("ordermodifyresult").getPaymentWay());
        // Sleeps past the button's 5 s guard; otherwise this tap would fall inside the window of
        // the earlier confirm tap and be ignored.
        waitPastDoubleTap();
        online.findViewById(R.id.action_button).performClick();
        app.settle();
        // The payment attempt shows a dialog asking for the payment app to be installed, and the
        // page stays open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.textsOf(dialog.getWindow().getDecorView()).toString(),
                AppRunner.textsOf(dialog.getWindow().getDecorView()).contains("使用微信支付需要先安装微信"));
        assertFalse(online.isFinishing());

        // Alipay: its cashier's stand-in answers cancelled, shown as the reason
        ShoppingCartTest.addToCart("P4002");
        pay = app.start(PaymentModeSelectActivity.class, checkedOut(6));
        // Selects the Alipay option before confirming.
        pay.findViewById(R.id.pay_first_ali).performClick();
        pay.findViewById(R.id.btn_confirm).performClick();
        OrderOperateSuccessActivity ali = app.await(OrderOperateSuccessActivity.class, 2);
        assertNotNull(ali);
        waitPastDoubleTap();
        ali.findViewById(R.id.action_button).performClick();
        // Settles for 1000 so the payment result can come back and show its toast.
        app.settle(1000);
        // The toast uses a custom layout, so its text is read from that layout's text view and not
        // from the toast itself.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_view_info);
        assertEquals("用户中途取消", toast.getText().toString());
        // A cancelled payment leaves the success page open, so the user can try again.
        assertFalse(ali.isFinishing());
    }

    /** The pay button ignores a tap within 5 s (System.currentTimeMillis) of the last one. */
    private static void waitPastDoubleTap() {
        try {
            // A real sleep is used because the guard compares wall-clock time, which the test
            // scheduler does not advance; 5100 ms leaves a 100 ms margin over 5 s.
            Thread.sleep(5100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so a caller can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }

    /** Rule: a delivery ending more than 60 days ahead can be paid only offline. */
    @Test
    public void deliveriesEndingPastSixtyDaysArePaidOffline() {
        // Each screen below is started with a checkout intent built from the same single-product
        // cart.
        AppRunner app = AppRunner.withServer();
        AddToCartTest.startHome(app);
        ShoppingCartTest.addToCart("P1001");
        // Exactly 60 days is still inside the limit, so online payment stays allowed.
        PaymentModeSelectActivity within = app.start(PaymentModeSelectActivity.class, checkedOut(60));
        // Mode 1 comes with the first option enabled and no hint shown.
        assertEquals(1, PaymentModeSelectActivity.getPayMode(within));
        assertTrue(within.findViewById(R.id.option_first).isEnabled());
        assertEquals(View.GONE, within.findViewById(R.id.tv_hint).getVisibility());

        // 61 days crosses the limit: mode 2, the first option disabled, and the hint shown.
        PaymentModeSelectActivity beyond = app.start(PaymentModeSelectActivity.class, checkedOut(61));
        assertEquals(2, PaymentModeSelectActivity.getPayMode(beyond));
        assertFalse(beyond.findViewById(R.id.option_first).isEnabled());
        assertEquals(View.VISIBLE, beyond.findViewById(R.id.tv_hint).getVisibility());
    }
}
