/*
 * Click handler that opens FeedBackActivity for a result with request code 1, then applies the
 * slide-forward transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.myown.MyConsultListActivity;
import com.tellazo.personal.activity.settings.FeedBackActivity;
import com.brasarel.utils.UIUtil;

/**
 * "New consultation": opens the form that sends one; a result code 1 reloads the newest row.
 */
public class ConsultActionClickListener implements View.OnClickListener {
	private final MyConsultListActivity activity;

	public ConsultActionClickListener(MyConsultListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Request code 1 is the value the activity's onActivityResult has to match to recognise
		// the return from this form.
		activity.startActivityForResult(new Intent(activity, FeedBackActivity.class), 1);
		UIUtil.slide2NextScreen(activity);
	}
}
