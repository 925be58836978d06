/*
 * Refreshes the pause confirmation's info views when the preview-success message arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.pause.OrderPauseConfirmFragment;

/**
 * The pause preview arrived: bottles, days paused, days the end moves to, and the mode are shown.
 */
public class PauseConfirmHandler extends Handler {
	private final OrderPauseConfirmFragment fragment;

	public PauseConfirmHandler(OrderPauseConfirmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// getView is null before the view is created or after it is destroyed, and then the update
		// is skipped so it never touches missing views.
		if (msg.what == OrderPauseConfirmFragment.MSG_PREVIEW_PAUSED_DAYS_OK && fragment.getView() != null) {
			OrderPauseConfirmFragment.updateInfoViews(fragment);
		}
	}
}
