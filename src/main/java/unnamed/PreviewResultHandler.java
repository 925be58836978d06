/*
 * On MSG_ORDER_CHANGE_PREVIEW_OK, marks the preview loaded and then redraws the price views from
 * the preview that PreviewRequestCallback stored. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.OrderChangeResultFragment;

/**
 * The change preview arrived: shows its amounts.
 */
public class PreviewResultHandler extends Handler {
	private final OrderChangeResultFragment fragment;

	public PreviewResultHandler(OrderChangeResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == OrderChangeResultFragment.MSG_ORDER_CHANGE_PREVIEW_OK) {
			OrderChangeResultFragment.markPreviewLoaded(fragment);
			OrderChangeResultFragment.updatePriceViews(fragment);
		}
	}
}
