/*
 * Hides the keyboard when a finger first touches the product list of MyOrderDetailPauseFragment.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tellazo.personal.activity.order.MyOrderDetailPauseFragment;
import com.brasarel.utils.UIUtil;

/**
 * Touching the product list hides the keyboard; the list still scrolls.
 */
public class PauseOrderProductTouchListener implements View.OnTouchListener {
	private final MyOrderDetailPauseFragment fragment;

	public PauseOrderProductTouchListener(MyOrderDetailPauseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Nothing is done if the fragment has no activity, for example once it is detached.
		if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.getActivity() != null) {
			UIUtil.hideKeyboard(fragment.getActivity());
		}
		// The touch is not consumed, so the list still receives it.
		return false;
	}
}
