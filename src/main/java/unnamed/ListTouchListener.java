/*
 * Hides the keyboard when a touch starts on the list, and skips this once the fragment has no
 * activity.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tellazo.personal.activity.order.MyOrderDetailUpdateFragment;
import com.brasarel.utils.UIUtil;

/**
 * Touching the product list hides the keyboard; the list still scrolls.
 */
public class ListTouchListener implements View.OnTouchListener {
	private final MyOrderDetailUpdateFragment fragment;

	public ListTouchListener(MyOrderDetailUpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.getActivity() != null) {
			UIUtil.hideKeyboard(fragment.getActivity());
		}
		// Returning false leaves the event unconsumed, so the list still scrolls and handles taps.
		return false;
	}
}
