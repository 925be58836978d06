/*
 * Opens a product's detail page after a Huangpu facility is chosen and checks its name, price,
 * stock and delivery time. The test adds the product twice, checks the cart quantity, and goes on
 * to the cart screen. It then opens a sold-out product and checks that adding it is refused with a
 * toast and nothing reaches the cart.
 */
package com.tellazo.personal.retail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 3: a product's detail page at the chosen facility; add to cart, and on to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailProductDetailActivityTest {

    @Test
    public void detailShowsStockAndDeliveryAndAddsToTheCart() {
        // The stock and delivery time asserted below are those shown at this facility.
        AppRunner app = RetailJobs.atHuangpu();
        // The home screen's row opens the detail with the product id as its simple extra.
        RetailProductDetailActivity detail = app.start(RetailProductDetailActivity.class,
                new Intent().putExtra(BaseActivity.SIMPLE_EXTRA, "R201"));
        List<String> texts = AppRunner.texts(detail);
        assertTrue(texts.toString(), texts.contains("原味酸奶 4杯装") && texts.contains("¥19.90"));
        assertTrue(texts.toString(), texts.contains("库存12套") && texts.contains("最快45分钟送达"));

        // Each tap is settled before the next one, so both adds complete and the quantity adds up
        // to 2.
        assertTrue(app.tap("加入购物车"));
        app.settle();
        assertTrue(app.tap("加入购物车"));
        app.settle();
        assertEquals(2, RetailJobs.cartQuantity("R201"));

        // The cart button opens the cart as a new activity, which await picks up.
        detail.findViewById(R.id.radio_product_shopping_cart).performClick();
        RetailShopCartActivity cart = app.await(RetailShopCartActivity.class, 2);
        assertNotNull(cart);
        assertTrue(AppRunner.texts(cart).toString(), AppRunner.texts(cart).contains("原味酸奶 4杯装"));

        // A sold-out product is refused on the page; nothing reaches the cart.
        RetailProductDetailActivity soldOut = app.start(RetailProductDetailActivity.class,
                new Intent().putExtra(BaseActivity.SIMPLE_EXTRA, "R103"));
        // A stock of 0 is what makes the add below fail.
        assertTrue(AppRunner.texts(soldOut).toString(), AppRunner.texts(soldOut).contains("库存0套"));
        assertTrue(app.tap("加入购物车"));
        app.settle();
        assertEquals("产品已售罄", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the page, so the cart quantity stays at 0.
        assertEquals(0, RetailJobs.cartQuantity("R103"));
    }
}
