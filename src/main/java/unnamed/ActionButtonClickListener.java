package unnamed;

import android.view.View;

import com.tellazo.personal.adapter.MyOrderDetailExpandableListAdapter;
import com.tellazo.personal.adapter.MyOrderDetailExpandableListAdapter$IActionOnClickListener;
import com.tellazo.personal.adapter.ProductListAdapter;

/**
 * A row's action button: tells the adapter's callback which row was tapped, with the action the
 * adapter was built for.
 */
public class ActionButtonClickListener implements View.OnClickListener {
	private final ProductListAdapter productAdapter;
	private final MyOrderDetailExpandableListAdapter orderAdapter;
	private final int position;

	public ActionButtonClickListener(ProductListAdapter adapter, int position) {
		this.productAdapter = adapter;
		this.orderAdapter = null;
		this.position = position;
	}

	public ActionButtonClickListener(MyOrderDetailExpandableListAdapter adapter, int groupPosition) {
		this.productAdapter = null;
		this.orderAdapter = adapter;
		this.position = groupPosition;
	}

	@Override
	public void onClick(View v) {
		if (productAdapter != null) {
			ProductListAdapter.IActionOnClickListener listener = ProductListAdapter.actionListenerOf(productAdapter);
			if (listener != null) {
				listener.onActionButtonClick(position, ProductListAdapter.actionTypeOf(productAdapter));
			}
		} else {
			MyOrderDetailExpandableListAdapter$IActionOnClickListener listener =
					MyOrderDetailExpandableListAdapter.getActionListener(orderAdapter);
			if (listener != null) {
				listener.onActionButtonClick(position, MyOrderDetailExpandableListAdapter.getActionType(orderAdapter));
			}
		}
	}
}
