/*
 * Reloads the newest page of complainable orders when the list is pulled down.
 */
package unnamed;

import com.tellazo.personal.activity.myown.MyComplainListActivity;
import com.tellazo.personal.util.ui.view.RefreshableListView;

/**
 * Pull to refresh: the first page again.
 */
public class OrdersRefreshListener implements RefreshableListView.OnRefreshListener {
	private final MyComplainListActivity activity;

	public OrdersRefreshListener(MyComplainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		MyComplainListActivity.loadOrders(activity, MyComplainListActivity.ACTION_LOAD_LATEST);
	}
}
