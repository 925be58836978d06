/*
 * Reloads the order held by MyOrderDetailActivity, using the same request, parse and apply steps
 * as a normal detail load. It then sends MSG_OFFLINE_OPERATE_NOTIFY_OK with the average flag
 * packed into arg1. run starts a BasicPostAsyncHttp with this object as its callback.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqGetOrderDetail;
import com.tellazo.personal.entity.json.order.ResGetOrderDetail;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Reloads the order after the user confirmed paying offline (getOrderDetail), then posts
 * MSG_OFFLINE_OPERATE_NOTIFY_OK. average tells whether the whole order was meant.
 */
public class OrderRefreshTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyOrderDetailActivity activity;
	private final boolean average;

	public OrderRefreshTask(Context context, MyOrderDetailActivity activity, boolean average) {
		this.context = context;
		this.activity = activity;
		this.average = average;
	}

	@Override
	public void run() {
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// The order id is read from the activity when the body is built, so it follows whatever
		// order the activity holds at that moment.
		return new ReqGetOrderDetail(MyOrderDetailActivity.getOrder(activity).getOrderId());
	}

	@Override
	public String getMyAPI() {
		return "getOrderDetail";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResGetOrderDetail.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		MyOrderDetailActivity.applyOrderDetail(activity, (ResGetOrderDetail) theObjToProcess);
		// arg1 carries average as 1 for true and 0 for false, and arg2 is unused at 0. The detail
		// is applied before this message is sent.
		MyOrderDetailActivity.getHandler(activity).obtainMessage(
				MyOrderDetailActivity.MSG_OFFLINE_OPERATE_NOTIFY_OK, average ? 1 : 0, 0).sendToTarget();
	}
}
