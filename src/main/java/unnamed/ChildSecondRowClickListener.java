/*
 * Turns a tap on a product's second row into a change-mode request. It passes the group position
 * and the action type to the adapter's action listener.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.adapter.MyOrderDetailExpandableListAdapter;
import com.tellazo.personal.adapter.MyOrderDetailActionListener;

/**
 * The second row of a product in the change panel: asks to change its delivery mode.
 */
public class ChildSecondRowClickListener implements View.OnClickListener {
	private final MyOrderDetailExpandableListAdapter adapter;
	private final int groupPosition;

	public ChildSecondRowClickListener(MyOrderDetailExpandableListAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {
		// The listener is fetched on each click, so one set after the row was bound is still used.
		MyOrderDetailActionListener listener =
				MyOrderDetailExpandableListAdapter.getActionListener(adapter);
		// With no listener set, the tap does nothing.
		if (listener != null) {
			listener.onActionButtonClick(groupPosition, MyOrderDetailExpandableListAdapter.ACTION_TYPE_ORDER_CHANGE_MODE);
		}
	}
}
