/*
 * Fetches one order's detail for the online payment screen and passes it on through that screen's
 * handler. run starts a BasicPostAsyncHttp with this object as its callback. The callback names
 * the endpoint, builds the body from orderId, parses the reply text and then handles the parsed
 * object. The result is stored before the handler is told, so whatever answers
 * MSG_GET_ORDER_DETAIL_OK already sees the loaded order.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.MyOrderOnlinePay;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqGetOrderDetail;
import com.tellazo.personal.entity.json.order.ResGetOrderDetail;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the order to pay (getOrderDetail) for the online payment screen.
 */
public class OrderDetailLoader implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyOrderOnlinePay activity;
	private final String orderId;

	public OrderDetailLoader(Context context, MyOrderOnlinePay activity, String orderId) {
		this.context = context;
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		// A new request object is made on each run, so running this Runnable twice sends two
		// requests.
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
		// fillOrderFromDetail is static and gets no activity, so the detail goes into state held
		// by MyOrderOnlinePay rather than by this instance. The cast relies on parseMyResponse
		// having built a ResGetOrderDetail.
		MyOrderOnlinePay.fillOrderFromDetail((ResGetOrderDetail) theObjToProcess);
		MyOrderOnlinePay.getHandler(activity).sendEmptyMessage(MyOrderOnlinePay.MSG_GET_ORDER_DETAIL_OK);
	}
}
