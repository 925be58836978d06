/*
 * Builds and sends a complaint or suggestion, acting as its own BasicPostAsyncHttp callback. run
 * starts the request, and the request body is read from the activity's fields when the base class
 * asks for it. Success posts COMMIT_COMPLAIN_OK to the activity's handler, and ComplainHandler
 * then closes the form.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.myown.MyComplainActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.customer.ReqCommitComplain;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Sends the complaint or suggestion (commitComplain): the order, the text, and the products with
 * their dates and factory codes, or the chosen service type.
 */
public class CommitComplainTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyComplainActivity activity;

	public CommitComplainTask(Context context, MyComplainActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void run() {
		// This object passes itself as the callback, so the request body is read from the
		// activity's fields when it is built.
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// Product complaints send the product list and a null type ID. Any other type sends the
		// chosen type ID and a null product list.
		boolean product = activity.complainType == MyComplainActivity.COMPLAIN_TYPE_PRODUCT;
		// With no order chosen, a null order ID is sent instead of failing. The text is trimmed,
		// so text that is only spaces is sent as an empty string.
		return new ReqCommitComplain(activity.complainOrder == null ? null : activity.complainOrder.getOrderId(),
				activity.complainType, product ? null : activity.typeAdapter.getTypeID(),
				activity.contentEditText.getText().toString().trim(),
				product ? activity.productAdapter.getComplainProductList() : null);
	}

	@Override
	public String getMyAPI() {
		return "commitComplain";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, BasicResponse.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// The reply's content is not read; reaching processMyResponse counts as success.
		activity.handler.sendEmptyMessage(activity.COMMIT_COMPLAIN_OK);
	}
}
