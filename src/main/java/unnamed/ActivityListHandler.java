/*
 * Handles MyShowActivityList's GET_DATA_OK. It tells the screen the data is in, hides the footer
 * spinner and sets the footer text by how many rows came back.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.myown.MyShowActivityList;

/**
 * A page of activities arrived (arg1 = how many): the list shows it.
 */
public class ActivityListHandler extends Handler {
	private final MyShowActivityList list;

	public ActivityListHandler(MyShowActivityList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MyShowActivityList.GET_DATA_OK) {
			MyShowActivityList.onDataLoaded(list);
			MyShowActivityList.getProgressBar(list).setVisibility(View.GONE);
			// A full page (arg1 at least MAXROWCOUNT) means more may follow, so the footer offers
			// to load more. A shorter page means the end has been reached.
			MyShowActivityList.getFooterText(list).setText(
					msg.arg1 >= MyShowActivityList.MAXROWCOUNT ? R.string.click_to_load_more : R.string.no_more);
		}
	}
}
