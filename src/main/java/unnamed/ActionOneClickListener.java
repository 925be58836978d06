/*
 * Builds the pause panel for the order shown on the order detail screen and makes it the visible
 * action panel. The click reads the order from the activity, builds a MyOrderDetailPauseFragment
 * for it, stores it as the activity's pause fragment, shows it, then switches the action panel.
 */
package unnamed;

import android.view.View;
import com.tellazo.personal.activity.order.MyOrderDetailPauseFragment;
import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * Pause button: shows the pause panel with the products whose delivery can be paused.
 */
public class ActionOneClickListener implements View.OnClickListener {
	private final MyOrderDetailActivity activity;

	public ActionOneClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The fragment is built from the order held right now, so each tap makes a fresh panel for
		// that order.
		MyOrderDetailPauseFragment fragment = MyOrderDetailPauseFragment.newInstance(MyOrderDetailActivity.getOrder(activity));
		MyOrderDetailActivity.setPauseFragment(activity, fragment);
		activity.setFragment(fragment);
		MyOrderDetailActivity.switchActionPanel(activity, 0);
	}
}
