/*
 * Opens the order-change panel when the change button is clicked. The first click builds the
 * update fragment from the activity's order and product order, and the activity stores it. Every
 * click then shows that fragment and switches the action panel.
 */
package unnamed;

import android.view.View;
import com.tellazo.personal.activity.order.MyOrderDetailUpdateFragment;
import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * Change button (product, or time and mode): shows the change panel over the working copy of the order; the change record keeps what was changed.
 */
public class ChangeClickListener implements View.OnClickListener {
	private final MyOrderDetailActivity activity;

	public ChangeClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The fragment is built only once and then reused, so a later click shows the same panel
		// instead of a fresh one built from the order.
		if (MyOrderDetailActivity.getUpdateFragment(activity) == null) {
			MyOrderDetailActivity.setUpdateFragment(activity, MyOrderDetailUpdateFragment.newInstance(
					MyOrderDetailActivity.getOrder(activity), MyOrderDetailActivity.getProductOrder(activity)));
		}
		activity.setFragment(MyOrderDetailActivity.getUpdateFragment(activity));
		// The panel switch comes after setFragment, so the fragment is in place before the panel
		// changes.
		MyOrderDetailActivity.switchActionPanel(activity, 2);
	}
}
