/*
 * Click handler that shows the detail fragment and then calls switchActionPanel with 1.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * Detail button: back from a pause, cancel or change panel to the order detail.
 */
public class DetailClickListener implements View.OnClickListener {
	private final MyOrderDetailActivity activity;

	public DetailClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Fragment first, then the panel, both in the same click.
		MyOrderDetailActivity.showDetailFragment(activity);
		MyOrderDetailActivity.switchActionPanel(activity, 1);
	}
}
