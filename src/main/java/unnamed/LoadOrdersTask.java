/*
 * As a Runnable, shows the footer progress and starts a BasicPostAsyncHttp with itself as the
 * handler. The request offset is page() times the default page size, with the all-orders filter.
 * When the reply arrives, the footer and pull-to-refresh are reset. The page number, action type
 * and orders are then written to the activity, and OrdersHandler gets MSG_ORDERS_LOADED.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.myown.MyComplainListActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqFindOrderList;
import com.tellazo.personal.entity.json.order.ResGetComplainOrder;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * One page of the orders a complaint can be made about (getComplainOrder). action is
 * ACTION_LOAD_LATEST (first page, replaces) or ACTION_LOAD_OLDER (next page, appends).
 */
public class LoadOrdersTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyComplainListActivity activity;
	private final int action;

	public LoadOrdersTask(Context context, MyComplainListActivity activity, int action) {
		this.context = context;
		this.activity = activity;
		this.action = action;
	}

	/**
	 * ACTION_LOAD_OLDER asks for the page after the stored one, and any other action restarts at
	 * page 0. With a stored page of 2 and a page size of 10, loading older requests offset 30.
	 */
	private int page() {
		return action == MyComplainListActivity.ACTION_LOAD_OLDER ? MyComplainListActivity.getPageNumber(activity) + 1 : 0;
	}

	@Override
	public void run() {
		MyComplainListActivity.getFooterProgress(activity).setVisibility(View.VISIBLE);
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		int size = ReqFindOrderList.getDefaultMaxCount();
		return new ReqFindOrderList(page() * size, size, String.valueOf(ReqFindOrderList.ALL_ORDER));
	}

	@Override
	public String getMyAPI() {
		return "getComplainOrder";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResGetComplainOrder.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		MyComplainListActivity.getFooterProgress(activity).setVisibility(View.GONE);
		MyComplainListActivity.getListView(activity).onRefreshComplete();
		ResGetComplainOrder res = (ResGetComplainOrder) theObjToProcess;
		// The footer and refresh state are reset before this check, so a null reply or null item
		// list still stops both spinners but leaves the page number and the list unchanged.
		if (res == null || res.getItems() == null) {
			return;
		}
		MyComplainListActivity.setActionType(activity, action == 0 ? MyComplainListActivity.ACTION_LOAD_LATEST : action);
		MyComplainListActivity.setPageNumber(activity, page());
		MyComplainListActivity.populateOrders(activity, res);
		// A full page means more may follow, so the footer shows load_more; fewer items than the
		// page size show no_more.
		MyComplainListActivity.getFooterText(activity).setText(
				res.getItems().size() >= ReqFindOrderList.getDefaultMaxCount() ? R.string.load_more : R.string.no_more);
		activity.handler.sendEmptyMessage(OrdersHandler.MSG_ORDERS_LOADED);
	}
}
