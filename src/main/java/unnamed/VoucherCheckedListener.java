/*
 * Listens on a checkout voucher switch and asks the shopping cart activity to refresh its summary
 * on every change, whether the voucher was turned on or off; the new checked state is never read
 * here.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

/**
 * Checkout: a voucher switched; the summary is shown again.
 */
public class VoucherCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ShoppingCartActivity activity;

    public VoucherCheckedListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ShoppingCartActivity.refreshSummary(activity);
    }
}
