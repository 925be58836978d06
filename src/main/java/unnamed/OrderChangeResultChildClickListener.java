/*
 * Child click listener that returns true for every row, marking the click as handled so the list
 * takes no default action for it.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tellazo.personal.activity.order.OrderChangeResultFragment;

/**
 * Rows of the change preview are read-only: a tap is consumed.
 */
public class OrderChangeResultChildClickListener implements ExpandableListView.OnChildClickListener {
	private final OrderChangeResultFragment fragment;

	public OrderChangeResultChildClickListener(OrderChangeResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return true;
	}
}
