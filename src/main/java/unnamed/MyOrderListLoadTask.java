/*
 * Fetches one page of orders from the findOrderList service and merges it into the list the
 * activity holds. run shows the footer spinner and starts the POST with this object as its
 * handler. The request body is built from the page index and the current tab, and the reply is
 * parsed into ResFindOrderList and applied in processMyResponse. Page 0 clears the list first and
 * later pages append, and the footer text then says whether more may follow.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.MyOrderListActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqFindOrderList;
import com.tellazo.personal.entity.json.order.ReqFindOrderListBuilder;
import com.tellazo.personal.entity.json.order.ResFindOrderList;
import com.tellazo.personal.net.BasicPostAsyncHttp;

import java.util.List;

/**
 * Loads one page of the user's orders (findOrderList) for the selected tab: all, unpaid, in
 * delivery, completed. The first page replaces the list, later pages are appended.
 */
public class MyOrderListLoadTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	/**
	 * Indexed by the activity's tab index, so the entries must stay in tab order; index 0 sends
	 * the all-orders value as a string.
	 */
	private static final String[] TAB_STATUS = { String.valueOf(ReqFindOrderList.ALL_ORDER), "ORDER_CREATED",
			"ORDER_APPROVED", "ORDER_COMPLETED" };

	private final Context context;
	private final MyOrderListActivity activity;
	private final int pageIndex;

	public MyOrderListLoadTask(Context context, MyOrderListActivity activity, int pageIndex) {
		this.context = context;
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void run() {
		MyOrderListActivity.getFooterProgress(activity).setVisibility(View.VISIBLE);
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// Pages have a fixed size: with a size of 20, page index 3 starts at row 60.
		int size = ReqFindOrderList.getDefaultMaxCount();
		return new ReqFindOrderListBuilder().setStartRow(pageIndex * size).setMaxRowCount(size)
				.setOrderStatus(TAB_STATUS[MyOrderListActivity.getTabIndex(activity)]).build();
	}

	@Override
	public String getMyAPI() {
		return "findOrderList";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResFindOrderList.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void processMyResponse(BasicResponse theObjToProcess) {
		// The spinner and the pull-to-refresh are stopped before the null check, so they end even
		// when no response comes back.
		MyOrderListActivity.getFooterProgress(activity).setVisibility(View.GONE);
		MyOrderListActivity.getListView(activity).onRefreshComplete();
		ResFindOrderList res = (ResFindOrderList) theObjToProcess;
		if (res == null) {
			return;
		}
		List<ResFindOrderList.JSONOrder> orders = MyOrderListActivity.getOrderList(activity);
		// Page 0 is a fresh load, so the old rows go; any other page adds to them.
		if (pageIndex == 0) {
			orders.clear();
		}
		List<ResFindOrderList.JSONOrder> page = res.getJSONOrder();
		if (page != null) {
			orders.addAll(page);
		}
		// Stored only after the merge, so the footer's next request follows the last page that
		// actually arrived.
		MyOrderListActivity.setPageIndex(activity, pageIndex);
		// A full page means more may exist, while a short or missing page ends paging: with a size
		// of 20, 20 rows show load more and 19 show no more.
		boolean more = page != null && page.size() >= ReqFindOrderList.getDefaultMaxCount();
		MyOrderListActivity.getFooterText(activity).setText(more ? R.string.load_more : R.string.no_more);
		MyOrderListActivity.getAdapter(activity).notifyDataSetChanged();
	}
}
