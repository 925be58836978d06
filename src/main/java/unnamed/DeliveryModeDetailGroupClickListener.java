/*
 * Group-click handler that does nothing with the click but consume it.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tellazo.personal.activity.order.OrderChangeProductDeliveryModeDetailBodyFragment;

/**
 * The product's modes stay open: a tap on the product is consumed.
 */
public class DeliveryModeDetailGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private final OrderChangeProductDeliveryModeDetailBodyFragment fragment;

	public DeliveryModeDetailGroupClickListener(OrderChangeProductDeliveryModeDetailBodyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// True tells ExpandableListView the click is handled, so its default expand/collapse
		// toggle never runs.
		return true;
	}
}
