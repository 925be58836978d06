/*
 * Supplies the parts of one order-extension call to BasicPostAsyncHttp: the endpoint name, a body
 * holding the order's id, a parser to ResOrderExtend, and the step run on the reply. It has no run
 * method and only acts as the callback. The reply is applied to the activity before
 * MSG_ORDER_EXTEND_OK is sent.
 */
package unnamed;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqOrderExtend;
import com.tellazo.personal.entity.json.order.ResOrderExtend;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Renews the order for another period (orderExtend) and hands the renewed order to the screen.
 */
public class OrderExtendCallback implements BasicPostAsyncHttp.IPostHttpHandler {
	private final MyOrderDetailActivity activity;
	private final ProductOrder order;

	public OrderExtendCallback(MyOrderDetailActivity activity, ProductOrder order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// The id is read from the order when the body is built, not when the callback is created.
		return new ReqOrderExtend(order.getOrderId());
	}

	@Override
	public String getMyAPI() {
		return "orderExtend";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResOrderExtend.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// applyOrderExtend receives the response uncast, so it does its own type handling.
		MyOrderDetailActivity.applyOrderExtend(activity, theObjToProcess);
		MyOrderDetailActivity.getHandler(activity).sendEmptyMessage(MyOrderDetailActivity.MSG_ORDER_EXTEND_OK);
	}
}
