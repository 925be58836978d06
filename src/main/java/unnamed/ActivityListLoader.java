/*
 * Loads one page of activities for MyShowActivityList and is itself the request's callback. run()
 * builds a BasicPostAsyncHttp with this object and runs it. The request body picks the start row
 * from the screen's action type. A good reply is stored with setActivityList, then GET_DATA_OK
 * goes to the screen's handler with the page size in arg1.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.myown.MyShowActivityList;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.prodcut.GetActivityList;
import com.tellazo.personal.entity.json.setting.ReqQuestion;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * One page of the shop's activities (getActivityList, paged by startRow and maxRowCount).
 */
public class ActivityListLoader extends Thread implements BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyShowActivityList list;

	public ActivityListLoader(Context context, MyShowActivityList list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public void run() {
		// The request's run() is called directly from inside this thread's run().
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		boolean latest = MyShowActivityList.getActionType(list) == MyShowActivityList.ACTION_LOAD_LATEST;
		// For ACTION_LOAD_LATEST the page starts at STARTROW. Otherwise it starts after the rows
		// already held: with 20 loaded, the next page asks from row 20.
		return new ReqQuestion(latest ? MyShowActivityList.STARTROW : MyShowActivityList.getActivities(list).size(),
				MyShowActivityList.MAXROWCOUNT);
	}

	@Override
	public String getMyAPI() {
		return "getActivityList";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, GetActivityList.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		GetActivityList res = (GetActivityList) theObjToProcess;
		// A null reply or a null list stores nothing and sends no message, so the footer keeps its
		// earlier state.
		if (res != null && res.getActivitiesList() != null) {
			MyShowActivityList.setActivityList(list, res);
			MyShowActivityList.getHandler(list).obtainMessage(MyShowActivityList.GET_DATA_OK,
					res.getActivitiesList().size(), 0).sendToTarget();
		}
	}
}
