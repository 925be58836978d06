/*
 * Row click handler that passes the row's position to the adapter's item operation, which opens
 * the detail.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.adapter.MyOrderListAdapter;
import com.tellazo.personal.adapter.OrderItemOperation;

/**
 * The row: opens the order detail.
 */
public class MyOrderListItemClickListener implements View.OnClickListener {
	private final MyOrderListAdapter adapter;
	/**
	 * Captured at construction; a row bound to a new position needs a new listener.
	 */
	private final int position;

	public MyOrderListItemClickListener(MyOrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		OrderItemOperation operation = MyOrderListAdapter.getItemOperation(adapter);
		// With no operation set on the adapter, the click does nothing.
		if (operation != null) {
			operation.goToDetail(position);
		}
	}
}
