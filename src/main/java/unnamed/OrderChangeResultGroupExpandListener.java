/*
 * Group expand listener with an empty body: expanding a group runs no extra code here, and the
 * list's own expand behaviour stands.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.tellazo.personal.activity.order.OrderChangeResultFragment;

/**
 * The preview keeps all products open; expanding one needs nothing more.
 */
public class OrderChangeResultGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private final OrderChangeResultFragment fragment;

	public OrderChangeResultGroupExpandListener(OrderChangeResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}
}
