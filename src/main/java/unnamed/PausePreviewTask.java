/*
 * Requests a pause preview from the orderPausePreview endpoint for the confirmation fragment. run
 * hands this object to BasicPostAsyncHttp as its callback. The body is built from the fragment's
 * pause product and order when the request is sent. The reply is applied to the fragment, and then
 * the fragment's handler gets either the OK or the FALSE message, depending only on whether the
 * parsed reply is null.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.pause.OrderPauseConfirmFragment;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqOrderPauseBuilder;
import com.tellazo.personal.entity.json.order.ResOrderPause;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderPauseProduct;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * The pause preview (orderPausePreview) shown on the confirmation popup.
 */
public class PausePreviewTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final OrderPauseConfirmFragment fragment;
	private final Context context;

	public PausePreviewTask(OrderPauseConfirmFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	/** The preview request: the marked days of the product, stamped with the order's last update. */
	static BasicRequest buildPreview(OrderPauseProduct product, ProductOrder order) {
		// The order id, item sequence id and marked days come from the product; the last-updated
		// stamp comes from the order.
		return new ReqOrderPauseBuilder().setOrderId(product.getOrderId()).setItemSeqId(product.getOrderItemSeqId())
				.setPausedays(product.getToPausedays()).setCustSignPath("")
				.setLastUpdatedStamp(Long.valueOf(order.getLastUpdatedStamp())).build();
	}

	@Override
	public void run() {
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// The product and order are read from the fragment when the body is built, so the days
		// marked at that moment are the ones sent.
		return buildPreview(OrderPauseConfirmFragment.getPauseProduct(fragment), OrderPauseConfirmFragment.getOrder(fragment));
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
		// applyPauseResponse is called even when res is null, before the message is chosen.
		OrderPauseConfirmFragment.applyPauseResponse(fragment, res);
		// A non-null reply sends MSG_PREVIEW_PAUSED_DAYS_OK, and a null one sends
		// MSG_PREVIEW_PAUSED_DAYS_FALSE.
		OrderPauseConfirmFragment.getHandler(fragment).sendEmptyMessage(res != null
				? OrderPauseConfirmFragment.MSG_PREVIEW_PAUSED_DAYS_OK : OrderPauseConfirmFragment.MSG_PREVIEW_PAUSED_DAYS_FALSE);
	}
}
