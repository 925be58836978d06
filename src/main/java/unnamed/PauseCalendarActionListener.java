/*
 * Checks the calendar's OK tap: it reads the product from the calendar fragment and either asks
 * the user to mark a day or starts the pause preview.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.pause.OrderPauseCalendarActivity;
import com.tellazo.personal.entity.product.OrderPauseProduct;
import com.brasarel.utils.UIUtil;

/**
 * OK of the pause calendar: previews the pause of the days marked, or asks to mark one.
 */
public class PauseCalendarActionListener implements View.OnClickListener {
	private final OrderPauseCalendarActivity activity;

	public PauseCalendarActionListener(OrderPauseCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The cast relies on the fragment's product being an OrderPauseProduct.
		OrderPauseProduct product = (OrderPauseProduct) OrderPauseCalendarActivity.getFragment(activity).getProduct();
		// A null list and an empty list both count as no day marked. In either case a prompt is
		// shown and no preview is asked for.
		if (product.getToPausedays() == null || product.getToPausedays().isEmpty()) {
			UIUtil.showMessage(activity, R.string.order_pause_choose_day);
			return;
		}
		OrderPauseCalendarActivity.previewPausedDays(activity, product);
	}
}
