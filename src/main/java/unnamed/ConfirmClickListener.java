/*
 * Handles the confirm button of the change preview. It asks the activity to request the change
 * when no result fragment exists yet, or when the fragment says its preview is ready.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.OrderChangeResultActivity;
import com.tellazo.personal.activity.order.OrderChangeResultFragment;

/**
 * Confirm of the change preview: submits the change once its preview has arrived (else asks for
 * the preview again).
 */
public class ConfirmClickListener implements View.OnClickListener {
	private final OrderChangeResultActivity activity;

	public ConfirmClickListener(OrderChangeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OrderChangeResultFragment fragment = OrderChangeResultActivity.getResultFragment(activity);
		// Without a result fragment, the change is requested at once. With one, requestChange runs
		// only when checkPreviewStatus returns true, and a false result does nothing here.
		if (fragment == null || fragment.checkPreviewStatus()) {
			OrderChangeResultActivity.requestChange(activity);
		}
	}
}
