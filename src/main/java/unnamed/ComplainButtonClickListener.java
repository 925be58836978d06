/*
 * Passes a tap on an order row's complain button, with that row's position, to the screen that
 * shows the list.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.adapter.MyComplainListAdapter;
import com.tellazo.personal.adapter.IComplainButtonOnClickListener;

/**
 * The complain button of an order row: passes the row to the screen that shows the list, which is
 * the listener the adapter takes from its context.
 */
public class ComplainButtonClickListener implements View.OnClickListener {
	private final MyComplainListAdapter adapter;
	private final int position;

	public ComplainButtonClickListener(MyComplainListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The view's context is checked first. When it does not implement the interface, the tap
		// does nothing.
		if (v.getContext() instanceof IComplainButtonOnClickListener) {
			((IComplainButtonOnClickListener) v.getContext()).onActionButtonClick(position);
		}
	}
}
