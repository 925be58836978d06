/*
 * Loads the user's points through BasicPostAsyncHttp, with this object acting as the handler. The
 * body is the request currently held by the activity. The parsed ResGetUserPoints is stored on the
 * activity, and then MSG_GET_USER_POINTS_OK is sent.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.customer.ResGetUserPoints;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the user's points (getUserPoints) for the "my own" screen.
 */
public class LoadUserPointsTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyOwnActivity activity;

	public LoadUserPointsTask(Context context, MyOwnActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void run() {
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// Read when the HTTP object asks for the body, so it reflects whatever request the
		// activity holds at that moment.
		return MyOwnActivity.getRequest(activity);
	}

	@Override
	public String getMyAPI() {
		return "getUserPoints";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResGetUserPoints.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// Stored before the message, null results included, so the handler reads the points from
		// the activity rather than from the message.
		MyOwnActivity.setUserPoints(activity, (ResGetUserPoints) theObjToProcess);
		MyOwnActivity.getHandler(activity).sendEmptyMessage(MyOwnActivity.MSG_GET_USER_POINTS_OK);
	}
}
