/*
 * Touch listener that hides the soft keyboard when a finger goes down on the list.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tellazo.personal.activity.myown.MyConsultListActivity;
import com.brasarel.utils.UIUtil;

/**
 * Touching the list hides the keyboard; the list still scrolls.
 */
public class ConsultTouchListener implements View.OnTouchListener {
	private final MyConsultListActivity activity;

	public ConsultTouchListener(MyConsultListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN, so one gesture hides the keyboard once rather than on every move
		// event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			UIUtil.hideKeyboard(activity);
		}
		// Returning false leaves the event unconsumed, so the list still handles it normally.
		return false;
	}
}
