/*
 * As a Runnable, sends an empty BasicRequest to getOrderDeliverDay through BasicPostAsyncHttp. The
 * parsed reply is stored on the activity as orderDeliverDay, and then an empty message with what 0
 * goes to refreshHandler.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.myown.MyOrderCalendarActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ResGetOrderDeliverDay;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * The days on which the user's orders deliver (getOrderDeliverDay), for the order calendar.
 */
public class LoadOrderTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyOrderCalendarActivity activity;

	public LoadOrderTask(Context context, MyOrderCalendarActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void run() {
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		return new BasicRequest();
	}

	@Override
	public String getMyAPI() {
		return "getOrderDeliverDay";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResGetOrderDeliverDay.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// This is stored before the message so refreshHandler reads the new days. The unchecked
		// cast requires parseMyResponse to return a ResGetOrderDeliverDay or null, and a null is
		// stored as it is.
		activity.orderDeliverDay = (ResGetOrderDeliverDay) theObjToProcess;
		activity.refreshHandler.sendEmptyMessage(0);
	}
}
