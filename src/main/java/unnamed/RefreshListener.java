/*
 * On pull to refresh, loads the latest orders again from page 0.
 */
package unnamed;

import com.tellazo.personal.activity.order.MyOrderListActivity;
import com.tellazo.personal.util.ui.view.RefreshableListView;

/**
 * Pull to refresh: loads the first page again.
 */
public class RefreshListener implements RefreshableListView.OnRefreshListener {
	private final MyOrderListActivity activity;

	public RefreshListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The load mode is set to ACTION_LOAD_LATEST and the page index is reset before
		// reloadOrders runs, so the reload starts from the first page.
		MyOrderListActivity.setLoadMode(activity, MyOrderListActivity.ACTION_LOAD_LATEST);
		MyOrderListActivity.setPageIndex(activity, 0);
		MyOrderListActivity.reloadOrders(activity, 0);
	}
}
