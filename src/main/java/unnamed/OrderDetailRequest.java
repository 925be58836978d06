/*
 * Fetches one order's detail and writes it into a given MyOrderDetailActivity. run hands this
 * object to BasicPostAsyncHttp as its callback. The callback supplies the endpoint name and a body
 * holding orderId, turns the reply into a ResGetOrderDetail and then processes it. The detail is
 * applied before MSG_GET_ORDER_DETAIL_OK is sent, so the handler works on the new data.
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
 * Loads one order's detail (getOrderDetail) into MyOrderDetailActivity and tells its handler.
 */
public class OrderDetailRequest implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyOrderDetailActivity activity;
	private final String orderId;

	public OrderDetailRequest(Context context, MyOrderDetailActivity activity, String orderId) {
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
		// The cast relies on parseMyResponse having produced a ResGetOrderDetail. The activity is
		// passed in explicitly, so the detail lands on this screen instance and no other.
		MyOrderDetailActivity.applyOrderDetail(activity, (ResGetOrderDetail) theObjToProcess);
		MyOrderDetailActivity.getHandler(activity).sendEmptyMessage(MyOrderDetailActivity.MSG_GET_ORDER_DETAIL_OK);
	}
}
