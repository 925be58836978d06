/*
 * Consumes every product-row click on the change panel by returning true, which stops
 * ExpandableListView from toggling the group, so each group keeps the expanded state set
 * elsewhere.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tellazo.personal.activity.order.MyOrderDetailUpdateFragment;

/**
 * Taps on a product of the change panel neither expand nor collapse it: the editable products stay
 * open and the others closed.
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	private final MyOrderDetailUpdateFragment fragment;

	public GroupClickListener(MyOrderDetailUpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
