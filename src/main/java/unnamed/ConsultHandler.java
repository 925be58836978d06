/*
 * Handler for consultation results of MyConsultListActivity. Every message first clears the
 * loading flag and hides the footer spinner, then either appends a loaded page or merges newly
 * added consultations, and finally refreshes the adapter if one exists. Paging state is read and
 * written through the activity's static getStartRow/setStartRow and page-size accessors, and
 * msg.arg1 carries the number of rows received.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.myown.MyConsultListActivity;

/**
 * Consultations arrived (arg1 = how many): a page is appended, or a new consultation is put first
 * and paging goes on where it was.
 */
public class ConsultHandler extends Handler {
	public static final int MSG_CONSULTS_LOADED = 1;
	public static final int MSG_CONSULT_ADDED = 2;

	private final MyConsultListActivity activity;

	public ConsultHandler(MyConsultListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs for every message, known or not, so the footer listener can start the next load
		// afterwards.
		MyConsultListActivity.setLoading(activity, false);
		MyConsultListActivity.getFooterProgress(activity).setVisibility(View.GONE);
		if (msg.what == MSG_CONSULTS_LOADED) {
			MyConsultListActivity.appendPendingConsults(activity);
			MyConsultListActivity.setupList(activity);
			// Example: start row 20 and 10 rows received give a next start row of 30.
			MyConsultListActivity.setStartRow(MyConsultListActivity.getStartRow() + msg.arg1);
			// A full page (arg1 at least the page size) shows load_more, a short one no_more; e.g.
			// page size 10 and 7 rows received show no_more.
			MyConsultListActivity.getFooterText(activity).setText(
					msg.arg1 >= MyConsultListActivity.getPageSize() ? R.string.load_more : R.string.no_more);
		} else if (msg.what == MSG_CONSULT_ADDED) {
			// With a list already present the new rows are merged; with none yet they are appended
			// and the list set up; with zero rows neither happens.
			if (msg.arg1 > 0 && MyConsultListActivity.getConsults(activity) != null) {
				MyConsultListActivity.mergeConsults(activity);
			} else if (msg.arg1 > 0) {
				MyConsultListActivity.appendPendingConsults(activity);
				MyConsultListActivity.setupList(activity);
			}
			// Example: last start row 20 and 1 added consultation give 21; the page size also goes
			// back to the last one saved.
			MyConsultListActivity.setStartRow(MyConsultListActivity.getLastStartRow() + msg.arg1);
			MyConsultListActivity.setPageSize(MyConsultListActivity.getLastPageSize());
		}
		// The adapter can be null here, so it is checked before notifying.
		if (MyConsultListActivity.getAdapter(activity) != null) {
			MyConsultListActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}
}
