/*
 * Opens the shopping cart from home when the visitor helper confirms an identity. Otherwise it
 * hands the activity to the helper and sends the user to the login page, and the cart is not
 * opened on this tap.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.misc.VisitorHelper;

/**
 * Home's bottom bar: the cart, after login when nobody is logged in.
 */
public class ShoppingCartClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    public ShoppingCartClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VisitorHelper helper = VisitorHelper.getInstance();
        if (!helper.checkIdentity()) {
            // setInfo must come first, so the helper has the activity and content type when
            // gotoLoginPage runs.
            helper.setInfo(activity, VisitorHelper.VISIT_CONTENT_TYPE_NORMAL);
            helper.gotoLoginPage();
            return;
        }
        activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
        UIUtil.slide2NextScreen(activity);
    }
}
