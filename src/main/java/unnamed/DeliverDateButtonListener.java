/*
 * OK button of the delivery-date screen: returns the chosen date and the product through
 * setResult, then finishes with the backward slide.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.fastorder.ChooseDeliverMilkDateActivity;

/**
 * The date popup's OK: hands the date chosen back (none chosen: the popup just closes).
 */
public class DeliverDateButtonListener implements View.OnClickListener {
    private final ChooseDeliverMilkDateActivity activity;

    public DeliverDateButtonListener(ChooseDeliverMilkDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no date chosen setResult is never called, so the caller receives the default
        // RESULT_CANCELED with no data.
        if (activity.SelectedDate != null) {
            Intent data = new Intent();
            data.putExtra(ChooseDeliverMilkDateActivity.EXTRA_SELECTED_DATE, activity.SelectedDate);
            // The product goes back under the literal key "productdetail", which the caller has to
            // read with the same string.
            data.putExtra("productdetail", ChooseDeliverMilkDateActivity.getProduct(activity));
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
        UIUtil.slide2PreviousScreen(activity);
    }
}
