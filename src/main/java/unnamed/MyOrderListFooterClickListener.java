/*
 * Footer click handler that switches the order list to loading older orders and requests the page
 * after the one last loaded.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.MyOrderListActivity;

/**
 * The list footer: loads the next page.
 */
public class MyOrderListFooterClickListener implements View.OnClickListener {
	private final MyOrderListActivity activity;

	public MyOrderListFooterClickListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyOrderListActivity.setLoadMode(activity, MyOrderListActivity.ACTION_LOAD_OLDER);
		// The mode is set ahead of the request; with page index 2 loaded, page 3 is requested.
		MyOrderListActivity.reloadOrders(activity, MyOrderListActivity.getPageIndex(activity) + 1);
	}
}
