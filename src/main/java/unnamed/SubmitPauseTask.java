/*
 * Submits the order pause through PostAsyncHttp and leaves every detail to the confirm activity:
 * it supplies the URL, builds the body, parses the reply and applies it. SubmitHandler is an inner
 * class, so it can reach that activity.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.pause.OrderSuspendConfirmActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.PostAsyncHttp;

import org.apache.http.Header;

/**
 * Pauses the marked days (orderPauseSubmit).
 */
public class SubmitPauseTask extends PostAsyncHttp implements Runnable {
	private final OrderSuspendConfirmActivity activity;

	public SubmitPauseTask(Context context, OrderSuspendConfirmActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getDefaultURL() {
		return OrderSuspendConfirmActivity.getRestApiPath(activity);
	}

	@Override
	protected BasicRequest getRequestBody() {
		return OrderSuspendConfirmActivity.buildRequest(activity);
	}

	@Override
	public com.loopj.android.http.ResponseHandlerInterface getResponseHandler() {
		// A new SubmitHandler is created on each call, so each request gets its own handler.
		return new SubmitHandler();
	}

	class SubmitHandler extends MyJsonHttpResponseHandler {
		@Override
		public BasicResponse parseResponse(String responseBody) {
			return OrderSuspendConfirmActivity.parseResponse(activity, responseBody);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, BasicResponse response) {
			// The superclass's onSuccess runs first, and only then does the activity apply the
			// parsed reply.
			super.onSuccess(statusCode, headers, responseString, response);
			OrderSuspendConfirmActivity.applyResponse(activity, response);
		}
	}
}
