/*
 * Records which product of the order was tapped. The activity's change actions then apply to that
 * product.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * A tapped row selects its product for the change actions.
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {
	private final MyOrderDetailActivity activity;

	public ChildClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Only the group position is stored, so every child row of a group selects the same
		// product. childPosition is ignored.
		MyOrderDetailActivity.setProductIndex(activity, groupPosition);
		// Returning false leaves the click unconsumed, so the list still applies its default
		// handling.
		return false;
	}
}
