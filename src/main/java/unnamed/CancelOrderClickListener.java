/*
 * Forwards a list row's cancel tap to the adapter's order operation, using the row position
 * captured when the listener was made.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.adapter.MyOrderListAdapter;
import com.tellazo.personal.adapter.OrderItemOperation;

/**
 * Cancel button of an unpaid order.
 */
public class CancelOrderClickListener implements View.OnClickListener {
	private final MyOrderListAdapter adapter;
	private final int position;

	public CancelOrderClickListener(MyOrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		OrderItemOperation operation = MyOrderListAdapter.getItemOperation(adapter);
		// When the adapter has no operation set, the tap does nothing.
		if (operation != null) {
			operation.cancelOrder(position);
		}
	}
}
