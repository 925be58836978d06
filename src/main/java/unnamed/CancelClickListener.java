/*
 * Opens the cancel panel for the current order in the order detail screen. The new fragment is
 * stored in the activity before it is shown, and then action panel 3 is switched in.
 */
package unnamed;

import android.view.View;
import com.tellazo.personal.activity.order.MyOrderDetailCancelFragment;
import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * Cancel-delivery button: shows the cancel panel with the products whose delivery can be cancelled.
 */
public class CancelClickListener implements View.OnClickListener {
	private final MyOrderDetailActivity activity;

	public CancelClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyOrderDetailCancelFragment fragment = MyOrderDetailCancelFragment.newInstance(MyOrderDetailActivity.getOrder(activity));
		// The fragment is stored before it is shown, so the activity already holds the shown
		// instance when the panel changes.
		MyOrderDetailActivity.setCancelFragment(activity, fragment);
		activity.setFragment(fragment);
		MyOrderDetailActivity.switchActionPanel(activity, 3);
	}
}
