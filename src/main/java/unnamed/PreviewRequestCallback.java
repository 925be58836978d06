/*
 * Handles orderChangePreview. The body comes from OrderChangeResultActivity.buildRequest on the
 * fragment's host. A parsed ResOrderChangePreview is stored on the fragment and then
 * MSG_ORDER_CHANGE_PREVIEW_OK goes to its handler, where PreviewResultHandler shows the amounts.
 */
package unnamed;

import com.tellazo.personal.activity.order.OrderChangeResultActivity;
import com.tellazo.personal.activity.order.OrderChangeResultFragment;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ResOrderChangePreview;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Asks what the change would refund and cost (orderChangePreview), with the same body as the
 * submit.
 */
public class PreviewRequestCallback implements BasicPostAsyncHttp.IPostHttpHandler {
	private final OrderChangeResultFragment fragment;

	public PreviewRequestCallback(OrderChangeResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// Precondition: the fragment must be attached to an OrderChangeResultActivity when the
		// body is built, or the cast fails.
		return OrderChangeResultActivity.buildRequest((OrderChangeResultActivity) fragment.getActivity());
	}

	@Override
	public String getMyAPI() {
		return "orderChangePreview";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResOrderChangePreview.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// A reply of another type, or null, stores nothing and sends no message, so the price
		// views keep their old values.
		if (theObjToProcess instanceof ResOrderChangePreview) {
			// The preview is stored before the message so that the handler reads the new amounts.
			OrderChangeResultFragment.setPreview(fragment, (ResOrderChangePreview) theObjToProcess);
			OrderChangeResultFragment.getHandler(fragment).sendEmptyMessage(OrderChangeResultFragment.MSG_ORDER_CHANGE_PREVIEW_OK);
		}
	}
}
