/*
 * Runs as a Runnable: it marks the list as loading, shows the footer progress and starts a
 * BasicPostAsyncHttp with itself as the handler. The request takes the start row and page size
 * from MyConsultListActivity's static state. The parsed list is stored there as pending consults,
 * and a message to the activity's handler carries the list size as arg1.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tellazo.personal.activity.myown.MyConsultListActivity;
import com.tellazo.personal.entity.consult.ConsultDetail;
import com.tellazo.personal.entity.consult.RequestConsult;
import com.tellazo.personal.entity.consult.ResponseConsult;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's consultations (findConsultList), from the screen's start row and page
 * size. A page size of 1 after a new consultation fetches just that one.
 */
public class LoadConsultsTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyConsultListActivity activity;

	public LoadConsultsTask(Context context, MyConsultListActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void run() {
		MyConsultListActivity.setLoading(activity, true);
		MyConsultListActivity.getFooterProgress(activity).setVisibility(View.VISIBLE);
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		return new RequestConsult(MyConsultListActivity.getStartRow(), MyConsultListActivity.getPageSize());
	}

	@Override
	public String getMyAPI() {
		return "findConsultList";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResponseConsult.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		ResponseConsult res = (ResponseConsult) theObjToProcess;
		// A null response or null list becomes an empty list, so a message still goes out, with a
		// size of 0.
		List<ConsultDetail> consults = res == null || res.getRes() == null ? new ArrayList<ConsultDetail>() : res.getRes();
		MyConsultListActivity.setPendingConsults(consults);
		// A page size of 1 together with a last page size above 0 selects MSG_CONSULT_ADDED. For
		// example, page size 1 with last page size 10 sends the added message, while page size 10
		// sends MSG_CONSULTS_LOADED.
		boolean single = MyConsultListActivity.getPageSize() == 1 && MyConsultListActivity.getLastPageSize() > 0;
		MyConsultListActivity.getHandler(activity).obtainMessage(
				single ? ConsultHandler.MSG_CONSULT_ADDED : ConsultHandler.MSG_CONSULTS_LOADED, consults.size(), 0).sendToTarget();
	}
}
