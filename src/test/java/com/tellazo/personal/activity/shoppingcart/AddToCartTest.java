/*
 * Runs the older purchase path at a fixed phone size. The start page loads up to home, and a hot
 * product leads to its details and then to the add-to-cart screen. The mode and start-date screens
 * are opened there, and their results are handed back by hand. After confirming, the operate
 * screen's texts are recorded, the product is added, and the server's cart is checked for product,
 * mode, start date and quantity. startHome, returnResult and show are public so other tests can
 * use them.
 */
package com.tellazo.personal.activity.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.JsonObject;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.activity.StartPageActivity;
import com.tellazo.personal.activity.StartPageHomeTest;
import com.tellazo.personal.activity.fastorder.ChooseDeliverMilkDateActivity;
import com.tellazo.personal.service.SystemConfig;
import com.brasarel.utils.TimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** Job: home's hot product -> details -> add to cart, choosing the delivery mode and the start date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddToCartTest {

    /** The user of the v1 cart tests, with an empty v1 cart. */
    public static final String USER = "tz13700137000";

    /** Starts the old start (it loads the system parameters and delivery modes) up to the home. */
    public static HomeActivity startHome(AppRunner app) {
        // Sets startpagestarted in start_page_init before the start page launches, so the page
        // finds it already true.
        RuntimeEnvironment.getApplication().getSharedPreferences("start_page_init", Context.MODE_PRIVATE)
                .edit().putBoolean("startpagestarted", true).apply();
        app.start(StartPageActivity.class, new Intent());
        HomeActivity home = app.await(HomeActivity.class, 3);
        // Logs in the v1 user and empties its cart only after home is up, so the cart check at the
        // end sees only this test's line.
        StartPageHomeTest.v1Login(USER);
        SystemConfig.setLogged(true);
        StartPageHomeTest.v1Post("clearShoppingCart", new JsonObject());
        return home;
    }

    /** Hands the result of the finished top screen back to the screen that started it. */
    public static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // receiveResult delivers to the parent the code and data the child set, matched to the
        // request by the child's start intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Draws the screen once, as the device does before its first frame (the calendar lays out its days then). */
    public static void show(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Bitmap dimensions must be at least 1, so a window that is not yet laid out still gets a
        // 1x1 canvas.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void addsTheProductWithTheChosenModeAndStartDate() {
        AppRunner app = AppRunner.withServer();
        startHome(app);
        assertTrue(app.tap("高钙鲜牛奶"));
        ProductDetailsActivity details = app.await(ProductDetailsActivity.class, 2);
        assertNotNull(details);
        assertTrue(app.tap("加入购物车"));
        AddToCartActivity add = app.await(AddToCartActivity.class, 2);
        assertNotNull(add);

        add.findViewById(R.id.layout_package).performClick();
        ChooseModePopupActivity modes = app.await(ChooseModePopupActivity.class, 2);
        assertNotNull(modes);
        // The list's view is made again, as when its fragment comes back from the back stack.
        android.support.v4.app.Fragment list = modes.getSupportFragmentManager().findFragmentById(R.id.content_fragment_container);
        // Detaching and attaching the list fragment rebuilds its view, and the selection marks
        // checked below must still follow the tapped mode.
        modes.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        modes.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        app.settle();
        assertTrue(AppRunner.texts(modes).toString(), app.tap("隔天送"));
        app.settle();
        android.view.ViewGroup rows = (android.view.ViewGroup) modes.findViewById(R.id.lv_mode);
        // Only the tapped mode's row shows the selected mark; every other row's mark must be
        // INVISIBLE, not GONE.
        for (int i = 0; i < rows.getChildCount(); i++) {
            String mode = ((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_pop_product_classify_list_item_content)).getText().toString();
            assertEquals(mode, mode.equals("隔天送") ? View.VISIBLE : View.INVISIBLE,
                    rows.getChildAt(i).findViewById(R.id.iv_pop_product_classify_list_item_selected).getVisibility());
        }
        assertTrue(app.tap("确定"));
        returnResult(add, modes);
        app.settle();

        // The start day is five days after today in the default zone, formatted by TimeHelper so
        // it can be compared with both the screen text and the cart's startDate.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 5);
        String startDay = TimeHelper.dateToString(start.getTime());
        add.findViewById(R.id.layout_start_date).performClick();
        ChooseDeliverMilkDateActivity dates = app.await(ChooseDeliverMilkDateActivity.class, 2);
        assertNotNull(dates);
        show(dates);
        // Chooses the day through the screen's day-cell callback rather than a touch on the grid.
        dates.OnDayCellClick(start.getTime());
        assertTrue(app.tap("确定"));
        returnResult(add, dates);
        app.settle();
        // The add screen must now show both the chosen day and the chosen mode.
        assertTrue(AppRunner.texts(add).toString(), AppRunner.texts(add).containsAll(java.util.Arrays.asList(startDay, "隔天送")));

        assertTrue(AppRunner.tapIn(add.getWindow().getDecorView(), "确定"));
        app.settle();
        ShoppingCartOperateActivity operate = app.await(ShoppingCartOperateActivity.class, 2);
        assertNotNull(operate);
        // Keeps the preview texts from before adding, to compare them later with the quantity the
        // server stores.
        java.util.List<String> preview = AppRunner.texts(operate);
        assertTrue(app.tap("加入购物车"));
        app.settle();

        JsonObject cart = StartPageHomeTest.v1Post("getShoppingCartProducts", new JsonObject());
        // startHome cleared the cart, so exactly one line is expected.
        assertEquals(cart.toString(), 1, cart.getAsJsonArray("products").size());
        JsonObject line = cart.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("P1003", line.get("productId").getAsString());
        // Only the ALTERNATE prefix of shipModule is checked; whatever follows it may vary.
        assertTrue(line.toString(), line.get("shipModule").getAsString().startsWith("ALTERNATE"));
        assertEquals(startDay, line.get("startDate").getAsString());
        // the preview showed the deliveries the server counts for the mode and dates
        assertTrue(preview.toString(), preview.contains(line.get("quantity").getAsString()));
    }
}
