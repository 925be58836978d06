/*
 * As a Runnable, starts a BasicPostAsyncHttp with itself as the handler. The request asks
 * getOrderDetail for the order id given at construction. The reply is stored in the activity
 * before MSG_GET_ORDER_DETAIL_OK goes to the activity's handler.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.MyOrderListActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqGetOrderDetail;
import com.tellazo.personal.entity.json.order.ResGetOrderDetail;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the detail of the order last tapped in the list (getOrderDetail).
 */
public class LoadDetailTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyOrderListActivity activity;
	private final String orderId;

	public LoadDetailTask(Context context, MyOrderListActivity activity, String orderId) {
		this.context = context;
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		return new ReqGetOrderDetail(orderId);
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
		// The response is cast without a check, so parseMyResponse must return a ResGetOrderDetail
		// or null. The detail is filled in before the message is sent, so the handler already
		// finds it stored.
		MyOrderListActivity.fillDetailOrder(activity, (ResGetOrderDetail) theObjToProcess);
		MyOrderListActivity.getHandler(activity).sendEmptyMessage(MyOrderListActivity.MSG_GET_ORDER_DETAIL_OK);
	}
}
