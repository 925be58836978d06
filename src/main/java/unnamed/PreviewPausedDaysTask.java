/*
 * Acts as both the runnable and its own post handler. run posts to orderPausePreview the body that
 * PausePreviewTask.buildPreview makes from the product and the calendar's order. The reply is
 * applied to the calendar activity, and its handler then gets the OK or FALSE code.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.pause.OrderPauseCalendarActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ResOrderPause;
import com.tellazo.personal.entity.product.OrderPauseProduct;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * What pausing the marked days would do to the product (orderPausePreview).
 */
public class PreviewPausedDaysTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final OrderPauseCalendarActivity activity;
	private final OrderPauseProduct product;

	public PreviewPausedDaysTask(Context context, OrderPauseCalendarActivity activity, OrderPauseProduct product) {
		this.context = context;
		this.activity = activity;
		this.product = product;
	}

	@Override
	public void run() {
		// A new BasicPostAsyncHttp is made on each run, with this object supplying every step.
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// The order is read from the activity when the body is built, so the latest marked days
		// are used.
		return PausePreviewTask.buildPreview(product, OrderPauseCalendarActivity.getOrder(activity));
	}

	@Override
	public String getMyAPI() {
		return "orderPausePreview";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResOrderPause.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		ResOrderPause res = (ResOrderPause) theObjToProcess;
		// The response is applied before the message is sent, even when it is null, so the handler
		// sees the applied state.
		OrderPauseCalendarActivity.applyPauseResponse(activity, res);
		// Null selects MSG_PREVIEW_PAUSED_DAYS_FALSE; any parsed reply selects the OK code.
		OrderPauseCalendarActivity.getHandler(activity).sendEmptyMessage(res != null
				? OrderPauseCalendarActivity.MSG_PREVIEW_PAUSED_DAYS_OK : OrderPauseCalendarActivity.MSG_PREVIEW_PAUSED_DAYS_FALSE);
	}
}
