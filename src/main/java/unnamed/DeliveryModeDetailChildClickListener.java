/*
 * Child-click handler for the delivery-mode list of
 * OrderChangeProductDeliveryModeDetailBodyFragment. The group position indexes both the adapter's
 * groups and the fragment's product list, so the two have to stay in the same order. Each tap
 * updates the adapter's items and the product, refreshes the list, then notifies the fragment's
 * content listener with ACTION_CHANGE_DELIVERY_MODE_DETAIL.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tellazo.personal.activity.order.IOrderDetailChangeContentListener;
import com.tellazo.personal.activity.order.OrderChangeProductDetailCommonActivity;
import com.tellazo.personal.activity.order.OrderChangeProductDeliveryModeDetailBodyFragment;
import com.tellazo.personal.adapter.DeliverMilkModeListAdapter;
import com.tellazo.personal.entity.DeliveryModeSelectItem;
import com.tellazo.personal.entity.product.OrderProductItem;

/**
 * A delivery mode tapped under a product becomes its only selected mode and the product's new
 * mode; the screen hears of the change.
 */
public class DeliveryModeDetailChildClickListener implements ExpandableListView.OnChildClickListener {
	private final OrderChangeProductDeliveryModeDetailBodyFragment fragment;

	public DeliveryModeDetailChildClickListener(OrderChangeProductDeliveryModeDetailBodyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		DeliverMilkModeListAdapter adapter = OrderChangeProductDeliveryModeDetailBodyFragment.getAdapter(fragment);
		// Clearing every child first keeps at most one mode selected per product; e.g. tapping
		// child 2 after child 0 leaves only child 2 set.
		for (DeliveryModeSelectItem item : adapter.getChildren(groupPosition)) {
			item.setSelected(false);
		}
		DeliveryModeSelectItem chosen = adapter.getChildren(groupPosition).get(childPosition);
		chosen.setSelected(true);
		// groupPosition also indexes the product list; a product list out of step with the
		// adapter's groups would change the wrong product.
		OrderProductItem product = (OrderProductItem) OrderChangeProductDeliveryModeDetailBodyFragment
				.getProductList(fragment).get(groupPosition);
		product.setDeliveryMode(chosen);
		adapter.notifyDataSetChanged();
		IOrderDetailChangeContentListener listener = OrderChangeProductDeliveryModeDetailBodyFragment.getContentListener(fragment);
		// The listener is optional; without one the change stays in the fragment's data.
		if (listener != null) {
			listener.onContentChange(product, OrderChangeProductDetailCommonActivity.ACTION_CHANGE_DELIVERY_MODE_DETAIL);
		}
		// Returning true marks the click as handled.
		return true;
	}
}
