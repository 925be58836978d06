/*
 * Forwards a pay-now tap to the adapter's OrderItemOperation, using the row position captured when
 * the listener was created.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.adapter.MyOrderListAdapter;
import com.tellazo.personal.adapter.OrderItemOperation;

/**
 * Pay-now button of an unpaid order.
 */
public class PayNowClickListener implements View.OnClickListener {
	private final MyOrderListAdapter adapter;
	/**
	 * The position is fixed when the listener is made, so a reused row needs a new listener to pay
	 * for a different order.
	 */
	private final int position;

	public PayNowClickListener(MyOrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		OrderItemOperation operation = MyOrderListAdapter.getItemOperation(adapter);
		// With no operation set on the adapter, the tap does nothing.
		if (operation != null) {
			operation.payNow(position);
		}
	}
}
