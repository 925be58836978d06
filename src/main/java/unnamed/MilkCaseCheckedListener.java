/*
 * Copies the checkbox state into the activity's current order as the milk box flag. With no order
 * yet, the change is simply not recorded, so a box ticked early is not carried into a later order.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

/**
 * Checkout: whether the order needs a milk case.
 */
public class MilkCaseCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ShoppingCartActivity activity;

    public MilkCaseCheckedListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (ShoppingCartActivity.getOrder(activity) != null) {
            ShoppingCartActivity.getOrder(activity).setNeedMilkBox(isChecked);
        }
    }
}
