/*
 * Handles the confirm button of the change panel. It asks the activity whether the order was
 * changed. If so, it opens the preview screen with the edited product order and the change record;
 * if not, it shows a message and stays.
 */
package unnamed;

import android.view.View;
import android.content.Intent;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.OrderChangeResultActivity;
import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * Confirm-change button of the change panel: previews and submits the changes made, or says there are none.
 */
public class ChangeDetailClickListener implements View.OnClickListener {
	private final MyOrderDetailActivity activity;

	public ChangeDetailClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (MyOrderDetailActivity.isOrderChanged(activity)) {
			Intent intent = new Intent(activity, OrderChangeResultActivity.class);
			// The edited product order and the change record go under these keys; the receiving
			// screen reads them under the same names.
			intent.putExtra("orderdetail", MyOrderDetailActivity.getProductOrder(activity));
			intent.putExtra("orderrecord", MyOrderDetailActivity.getOrderRecord(activity));
			activity.startActivity(intent);
			// The slide animation is started after startActivity so that it applies to this screen
			// change.
			UIUtil.slide2NextScreen(activity);
		} else {
			UIUtil.showMessage(activity, activity.getString(R.string.order_change_nothing));
		}
	}
}
