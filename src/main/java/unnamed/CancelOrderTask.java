/*
 * Runs the orderCancel request for the order at the activity's selected position and reports
 * success to the activity's handler. run() starts a BasicPostAsyncHttp that calls back into this
 * object: it builds the body, names the API, parses the reply and handles it. The order is looked
 * up when the body is built, not when the task is made.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.MyOrderListActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqGetOrderDetail;
import com.tellazo.personal.entity.json.order.ResFindOrderList;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Cancels the unpaid order last tapped in the list (orderCancel).
 */
public class CancelOrderTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyOrderListActivity activity;

	public CancelOrderTask(Context context, MyOrderListActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void run() {
		// A new request object is made on every run, each using this task as its callbacks.
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// The selected position is read when the body is built, so the cancel targets whichever
		// order is selected at that moment.
		ResFindOrderList.JSONOrder order = (ResFindOrderList.JSONOrder) MyOrderListActivity.getOrderList(activity)
				.get(MyOrderListActivity.getSelectedPosition(activity));
		return new ReqGetOrderDetail(order.getOrderId());
	}

	@Override
	public String getMyAPI() {
		return "orderCancel";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		// The reply is parsed only as a plain BasicResponse because nothing beyond the common
		// fields is used.
		return BasicResponse.toObject(jsonString, BasicResponse.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// The reply's content is ignored; getting here is enough to send MSG_ORDER_CANCEL_OK.
		MyOrderListActivity.getHandler(activity).sendEmptyMessage(MyOrderListActivity.MSG_ORDER_CANCEL_OK);
	}
}
