/*
 * Posts the order change for OrderChangeResultActivity. The activity supplies the URL and the
 * request body. The inner handler parses the reply through the activity and hands a successful
 * response back to it.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.OrderChangeResultActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.PostAsyncHttp;

import org.apache.http.Header;

/**
 * Submits the order change (orderChangeSubmit) built by OrderChangeResultActivity.
 */
public class ChangeSubmitTask extends PostAsyncHttp {
	private final OrderChangeResultActivity activity;

	public ChangeSubmitTask(Context context, OrderChangeResultActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getDefaultURL() {
		// The REST address comes from the activity, not from a constant in this class.
		return OrderChangeResultActivity.getRestApi(activity);
	}

	@Override
	protected BasicRequest getRequestBody() {
		return OrderChangeResultActivity.buildRequest(activity);
	}

	@Override
	public com.loopj.android.http.ResponseHandlerInterface getResponseHandler() {
		// Each call creates a new SubmitHandler. It is an inner class, so it reaches the activity
		// through the outer instance.
		return new SubmitHandler();
	}

	class SubmitHandler extends MyJsonHttpResponseHandler {
		@Override
		public BasicResponse parseResponse(String responseBody) {
			// The activity parses the body, so the response type is its choice.
			return OrderChangeResultActivity.parseResponse(activity, responseBody);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, BasicResponse response) {
			// The base class handles the success first. Only then does the activity get the parsed
			// response.
			super.onSuccess(statusCode, headers, responseString, response);
			OrderChangeResultActivity.handleResponse(activity, response);
		}
	}
}
