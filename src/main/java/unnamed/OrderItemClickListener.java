/*
 * Turns a tap on a list row into the same action as that order's button, after removing the header
 * offset.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tellazo.personal.activity.myown.MyComplainListActivity;

/**
 * A tapped order row asks what to send about it, like its complain button. The pull header is
 * row 0 of the list, so row n is order n - 1; the footer is no order.
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {
	private final MyComplainListActivity activity;

	public OrderItemClickListener(MyComplainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the pull header, so for example row 1 gives index 0, the first order, and row 0
		// gives -1.
		int index = position - 1;
		// Both the header (-1) and the footer (index equal to the list size) fail this check, so
		// tapping them does nothing.
		if (index >= 0 && index < MyComplainListActivity.getComplainOrders(activity).size()) {
			activity.onActionButtonClick(index);
		}
	}
}
