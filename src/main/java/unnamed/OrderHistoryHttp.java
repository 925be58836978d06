/*
 * Posts the order's id to the getOrderHistory endpoint and routes the reply through the inner
 * HistoryHandler. The body reuses ReqGetOrderDetail because only the id is needed. On success the
 * handler parses the text into ResGetOrderHistory. If that works, it applies the result, marks the
 * history as loaded and only then sends the message, so the receiver finds both the history and
 * the flag already set.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqGetOrderDetail;
import com.tellazo.personal.entity.json.order.ResGetOrderHistory;
import com.tellazo.personal.entity.order.Order;
import com.tellazo.personal.net.PostAsyncHttp;
import com.tellazo.personal.util.Utils;

import org.apache.http.Header;

/**
 * Loads an order's operation history (getOrderHistory) into MyOrderDetailActivity, then posts
 * MSG_GET_ORDER_HISTORY_DETAIL_OK.
 */
public class OrderHistoryHttp extends PostAsyncHttp {
	private final MyOrderDetailActivity activity;
	private final Order order;

	public OrderHistoryHttp(Context context, MyOrderDetailActivity activity, Order order) {
		super(context);
		this.activity = activity;
		this.order = order;
	}

	@Override
	public String getDefaultURL() {
		return Utils.getRestAPI("getOrderHistory");
	}

	@Override
	protected BasicRequest getRequestBody() {
		return new ReqGetOrderDetail(order.getOrderId());
	}

	@Override
	public com.loopj.android.http.ResponseHandlerInterface getResponseHandler() {
		// A fresh handler is returned on each call, so one request's reply never reuses another's
		// handler.
		return new HistoryHandler();
	}

	class HistoryHandler extends MyJsonHttpResponseHandler {
		@Override
		public BasicResponse parseResponse(String responseBody) {
			// Parsing is done here so that onSuccess receives a typed response.
			return BasicResponse.toObject(responseBody, ResGetOrderHistory.class);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, BasicResponse response) {
			// The base class handling runs first; the history is applied only after it.
			super.onSuccess(statusCode, headers, responseString, response);
			// A null or differently typed response skips all three steps, so no message is sent
			// and the history stays unmarked.
			if (response instanceof ResGetOrderHistory) {
				MyOrderDetailActivity.applyOrderHistory(activity, (ResGetOrderHistory) response);
				MyOrderDetailActivity.markHistoryLoaded(activity);
				MyOrderDetailActivity.getHandler(activity).sendEmptyMessage(
						MyOrderDetailActivity.MSG_GET_ORDER_HISTORY_DETAIL_OK);
			}
		}
	}
}
