/*
 * Works the cart against cart lines put on the server for two facilities, with Huangpu chosen. The
 * first test changes quantities, unticks a line and deletes the ticked one, checking the shown
 * amount and the server's quantities after each step. The second test checks how lines of the
 * other facility are shown: at once when they are all there is, behind a button otherwise, and
 * gone after clearing. Each cart screen is started after the lines it should show are added.
 */
package com.tellazo.personal.retail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 4: the cart (quantities, select, delete), and its rows when either list is empty. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailShopCartActivityTest {

    @Test
    public void quantitiesSelectionAndDeleteChangeTheServersCart() {
        AppRunner app = RetailJobs.atHuangpu();
        RetailJobs.addToCart("RF_SH_HP", "R201", 2);
        RetailJobs.addToCart("RF_SH_HP", "R301", 1);
        RetailShopCartActivity cart = app.start(RetailShopCartActivity.class, new Intent());
        // 2 x 19.90 = 39.80 for R201, so the one R301 adds 12.00 to make 51.80.
        assertEquals("￥51.80", amount(cart));
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.recycler_view);

        // 全麦吐司 is R301: after this add its quantity is 2.
        RetailJobs.row(list, "全麦吐司").findViewById(R.id.img_btn_add).performClick();
        app.settle();
        RetailJobs.row(list, "原味酸奶 4杯装").findViewById(R.id.img_btn_sub).performClick();
        app.settle();
        assertEquals(2, RetailJobs.cartQuantity("R301"));
        assertEquals(1, RetailJobs.cartQuantity("R201"));
        // 2 x 12.00 + 1 x 19.90 = 43.90.
        assertEquals("￥43.90", amount(cart));

        RetailJobs.row(list, "全麦吐司").findViewById(R.id.frame_check_box).performClick();
        app.settle();
        // Only ticked lines count, so unticking 全麦吐司 leaves 1 x 19.90.
        assertEquals("￥19.90", amount(cart));

        // Delete takes the ticked lines only.
        assertTrue(app.tap("删除"));
        app.settle();
        // The confirmation is a fragment tagged "deleteItem"; its button is looked up in that
        // fragment's own view.
        Fragment ask = cart.getSupportFragmentManager().findFragmentByTag("deleteItem");
        assertTrue(AppRunner.tapIn(ask.getView(), "确定"));
        app.settle();
        // Only the ticked R201 is deleted, and the unticked R301 keeps its 2.
        assertEquals(0, RetailJobs.cartQuantity("R201"));
        assertEquals(2, RetailJobs.cartQuantity("R301"));
        assertEquals(AppRunner.texts(cart).toString(), "全麦吐司", ((TextView) list.getChildAt(0).findViewById(R.id.tv_product_name)).getText());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Lines of another facility are inactive here: shown at once when nothing else is usable, else behind a button. */
    @Test
    public void inactiveRowsShowAsTheOtherListIsEmptyOrNot() {
        AppRunner app = RetailJobs.atHuangpu();
        RetailJobs.addToCart("RF_SH_XH", "R103", 1);
        // The only line belongs to RF_SH_XH, so the usable list is empty and the inactive list
        // shows at once, with no button.
        RetailShopCartActivity onlyInactive = app.start(RetailShopCartActivity.class, new Intent());
        assertEquals(View.VISIBLE, onlyInactive.findViewById(R.id.recycler_view2).getVisibility());
        assertEquals(View.GONE, onlyInactive.findViewById(R.id.btn_show_unusable).getVisibility());
        assertEquals(0, ((RecyclerView) onlyInactive.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(AppRunner.texts(onlyInactive).toString(), AppRunner.texts(onlyInactive).contains("当前地址不在该商品配送范围"));

        RetailJobs.addToCart("RF_SH_HP", "R301", 1);
        // With a usable line too, the inactive list starts hidden until 查看失效商品 is tapped.
        RetailShopCartActivity both = app.start(RetailShopCartActivity.class, new Intent());
        assertEquals(View.GONE, both.findViewById(R.id.recycler_view2).getVisibility());
        assertTrue(app.tap("查看失效商品"));
        assertEquals(View.VISIBLE, both.findViewById(R.id.recycler_view2).getVisibility());
        app.settle(100);

        assertTrue(app.tap("清空失效商品"));
        app.settle();
        // Clearing the inactive lines removes R103 from the server's cart.
        assertEquals(0, RetailJobs.cartQuantity("R103"));
        RetailShopCartActivity onlyUsable = app.start(RetailShopCartActivity.class, new Intent());
        // isShown is used here, so both pass whether the views are GONE, INVISIBLE or inside a
        // hidden parent.
        assertFalse(onlyUsable.findViewById(R.id.recycler_view2).isShown());
        assertFalse(onlyUsable.findViewById(R.id.btn_show_unusable).isShown());
        assertEquals(1, ((RecyclerView) onlyUsable.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Reads the amount as shown, with its leading ￥ sign.
     */
    private static String amount(RetailShopCartActivity cart) {
        return ((TextView) cart.findViewById(R.id.retail_shopping_cart_tv_amount)).getText().toString();
    }
}
