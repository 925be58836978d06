/*
 * Checked-change listener that ignores the new state and asks the activity to refresh its summary.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

/**
 * Checkout: a discount switched; the summary is shown again.
 */
public class DiscountCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ShoppingCartActivity activity;

    public DiscountCheckedListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not passed on; refreshSummary works from whatever state the activity reads
        // itself.
        ShoppingCartActivity.refreshSummary(activity);
    }
}
