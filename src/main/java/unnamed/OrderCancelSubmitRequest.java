/*
 * Posts the cancellation built by OrderCancelConfirmActivity.buildRequest to the activity's submit
 * URL. The response handler's parsing and result handling also live in that activity.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.cancel.OrderCancelConfirmActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.PostAsyncHttp;

import org.apache.http.Header;

/**
 * Cancels the product's deliveries from the chosen day on (orderUnsubscribeSubmit).
 */
public class OrderCancelSubmitRequest extends PostAsyncHttp {
	private final OrderCancelConfirmActivity activity;

	public OrderCancelSubmitRequest(Context context, OrderCancelConfirmActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getDefaultURL() {
		return OrderCancelConfirmActivity.getSubmitUrl();
	}

	@Override
	protected BasicRequest getRequestBody() {
		return OrderCancelConfirmActivity.buildRequest(activity);
	}

	@Override
	public com.loopj.android.http.ResponseHandlerInterface getResponseHandler() {
		// A new handler is created for each request.
		return new SubmitHandler();
	}

	/**
	 * Inner class, so it can reach the outer request's activity.
	 */
	class SubmitHandler extends MyJsonHttpResponseHandler {
		@Override
		public BasicResponse parseResponse(String responseBody) {
			return OrderCancelConfirmActivity.parseResponse(responseBody);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, BasicResponse response) {
			// The base handling runs first.
			super.onSuccess(statusCode, headers, responseString, response);
			// Nothing is handled when parsing yields null.
			if (response != null) {
				OrderCancelConfirmActivity.handleSubmitResponse(activity, response);
			}
		}
	}
}
