/*
 * Hides the keyboard when a finger touches the complaint list, without consuming the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tellazo.personal.activity.myown.MyComplainListActivity;
import com.brasarel.utils.UIUtil;

/**
 * Touching the list hides the keyboard; the list still scrolls.
 */
public class OrderTouchListener implements View.OnTouchListener {
	private final MyComplainListActivity activity;

	public OrderTouchListener(MyComplainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first touch of a gesture hides the keyboard; the move and up events are
		// ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			UIUtil.hideKeyboard(activity);
		}
		// false lets the list handle the same event.
		return false;
	}
}
