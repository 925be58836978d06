/*
 * Posts orderUnsubscribePreview for the fragment's cancel product and hands the parsed
 * ResOrderUnsubscribe to the fragment. run starts the POST with this object as its handler. The
 * body is built from the product's order id, item sequence id and chosen start date, plus the
 * order's last-updated stamp. The reply is applied, and MSG_PREVIEW_CANCELLED_DAYS_OK is then sent
 * to the fragment's handler so the views refresh.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.cancel.OrderCancelConfirmFragment;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqOrderUnsubscribeBuilder;
import com.tellazo.personal.entity.json.order.ResOrderUnsubscribe;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * What cancelling the product from the chosen day on would give back (orderUnsubscribePreview).
 */
public class OrderCancelPreviewRequest implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final OrderCancelConfirmFragment fragment;
	private final Context context;

	public OrderCancelPreviewRequest(OrderCancelConfirmFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void run() {
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// Read when the request is built, so the product must already be set with a start date.
		OrderCancelProduct product = OrderCancelConfirmFragment.getCancelProduct(fragment);
		return new ReqOrderUnsubscribeBuilder().setOrderId(product.getOrderId()).setItemSeqId(product.getOrderItemSeqId())
				.setDate(product.getCancelStartDate())
				.setLastUpdatedStamp(Long.valueOf(OrderCancelConfirmFragment.getProductOrder(fragment).getLastUpdatedStamp()))
				.setCustSignPath("").build();
	}

	@Override
	public String getMyAPI() {
		return "orderUnsubscribePreview";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResOrderUnsubscribe.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// Applied before the message is sent, so the handler's refresh reads the new result.
		OrderCancelConfirmFragment.applyUnsubscribeResult(fragment, (ResOrderUnsubscribe) theObjToProcess);
		OrderCancelConfirmFragment.getHandler(fragment).sendEmptyMessage(OrderCancelConfirmFragment.MSG_PREVIEW_CANCELLED_DAYS_OK);
	}
}
