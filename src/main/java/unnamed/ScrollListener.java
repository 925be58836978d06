package unnamed;

import android.widget.AbsListView;

import com.tellazo.personal.activity.order.MyOrderListActivity;
import com.tellazo.personal.entity.json.order.ReqFindOrderList;

/**
 * Scrolling to the end of a full page loads the next page.
 */
public class ScrollListener implements AbsListView.OnScrollListener {
	private final MyOrderListActivity activity;

	public ScrollListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int loaded = MyOrderListActivity.getOrderList(activity).size();
		int page = MyOrderListActivity.getPageIndex(activity);
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
				&& loaded >= (page + 1) * ReqFindOrderList.getDefaultMaxCount()) {
			MyOrderListActivity.setLoadMode(activity, MyOrderListActivity.ACTION_LOAD_OLDER);
			MyOrderListActivity.reloadOrders(activity, page + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This listener replaces the list's own, so the list still needs to know its first visible item.
		MyOrderListActivity.getListView(activity).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
