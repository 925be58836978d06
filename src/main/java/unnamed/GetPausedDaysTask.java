/*
 * Runs a getPausedDays POST for one order item and applies the reply to the pause calendar
 * fragment. BasicPostAsyncHttp drives it: it asks this object for the body and API name, passes
 * the reply text back for parsing, and hands the parsed object to processMyResponse. That method
 * stores the days on the fragment before signalling the fragment's handler, so the handler reads
 * updated data.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.pause.OrderPauseCalendarFragment;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqOrderPauseBuilder;
import com.tellazo.personal.entity.json.prodcut.ResGetPausedDays;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * The days of the product that can still be paused, and those already paused (getPausedDays).
 */
public class GetPausedDaysTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final OrderPauseCalendarFragment fragment;
	private final Context context;
	private final OrderProductItem product;

	public GetPausedDaysTask(OrderPauseCalendarFragment fragment, Context context, OrderProductItem product) {
		this.fragment = fragment;
		this.context = context;
		this.product = product;
	}

	@Override
	public void run() {
		// A new HTTP object is built on every run, so the task can be run again.
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// The item is identified by its order id together with its item sequence id.
		return new ReqOrderPauseBuilder().setOrderId(product.getOrderId()).setItemSeqId(product.getOrderItemSeqId()).build();
	}

	@Override
	public String getMyAPI() {
		return "getPausedDays";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResGetPausedDays.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// The cast needs parseMyResponse to have produced a ResGetPausedDays.
		OrderPauseCalendarFragment.applyPausedDays(fragment, (ResGetPausedDays) theObjToProcess);
		OrderPauseCalendarFragment.getHandler(fragment).sendEmptyMessage(OrderPauseCalendarFragment.MSG_GET_UPDATE_PAUSE_DAYS);
	}
}
