/*
 * On click, sends MSG_LOGOUT_OK straight to the activity's handler, with no server request; that
 * handler decides what logging out does locally.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.util.Utils;

/**
 * The log-out row: forgets the session and opens the login screen.
 */
public class LogoutClickListener implements View.OnClickListener {
	private final MyOwnActivity activity;

	public LogoutClickListener(MyOwnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyOwnActivity.getHandler(activity).sendEmptyMessage(MyOwnActivity.MSG_LOGOUT_OK);
	}
}
