/*
 * Asks for unpaid orders through BasicPostAsyncHttp, with this object supplying the body, the API
 * name and the parser. The answer is reduced to a count, which is posted to MyOwnActivity's
 * handler.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqFindUnpaidOrderList;
import com.tellazo.personal.entity.json.order.ResFindOrderList;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Counts the user's unpaid orders (findUnpaidOrderList) and posts the count as arg1 of
 * MSG_GET_UNPAID_ORDER_COUNT_OK.
 */
public class LoadUnpaidOrderCountTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	/**
	 * A single request asks for rows 0 to MAX_COUNT, so the reported count is at most the size of
	 * the list returned for that one page.
	 */
	private static final int MAX_COUNT = 100;

	private final Context context;
	private final MyOwnActivity activity;

	public LoadUnpaidOrderCountTask(Context context, MyOwnActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void run() {
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		return new ReqFindUnpaidOrderList(0, MAX_COUNT);
	}

	@Override
	public String getMyAPI() {
		return "findUnpaidOrderList";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResFindOrderList.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		ResFindOrderList res = (ResFindOrderList) theObjToProcess;
		// A null response or a null order list counts as 0. Otherwise the list size is used: 4
		// orders give arg1 = 4, and arg2 is always 0.
		int count = res == null || res.getJSONOrder() == null ? 0 : res.getJSONOrder().size();
		MyOwnActivity.getHandler(activity).obtainMessage(MyOwnActivity.MSG_GET_UNPAID_ORDER_COUNT_OK, count, 0)
				.sendToTarget();
	}
}
