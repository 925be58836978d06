/*
 * Cancel button of the cart item popup: it finishes the activity without setting a result, so the
 * caller gets the default cancelled result, then runs the back-slide transition.
 */
package unnamed;

import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartOperateActivity;

/**
 * The cart-item popup's cancel button.
 */
public class OperateCancelClickListener implements View.OnClickListener {
    private final ShoppingCartOperateActivity activity;

    public OperateCancelClickListener(ShoppingCartOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        UIUtil.slide2PreviousScreen(activity);
    }
}
