/*
 * Shows the success toast and closes the complaint form when the commit-success message arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.myown.MyComplainActivity;
import com.brasarel.utils.UIUtil;

/**
 * The complaint was received: says so and closes the form.
 */
public class ComplainHandler extends Handler {
	private final MyComplainActivity activity;

	public ComplainHandler(MyComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only this message code is handled; all others are ignored.
		if (msg.what == activity.COMMIT_COMPLAIN_OK) {
			MyComplainActivity.getToast(activity).setToastText(R.string.complain_commit_success);
			MyComplainActivity.getToast(activity).show();
			activity.finish();
			// The slide-back animation matches leaving the form.
			UIUtil.slide2PreviousScreen(activity);
		}
	}
}
