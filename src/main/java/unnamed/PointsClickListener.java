/*
 * Opens MyIntegralActivity from the user's own screen, then runs the forward slide transition. No
 * extras are passed, so the points screen loads what it shows on its own.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import com.tellazo.personal.activity.MyIntegralActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.brasarel.utils.UIUtil;

/**
 * The points row: the user's points and their history.
 */
public class PointsClickListener implements View.OnClickListener {
	private final MyOwnActivity activity;

	public PointsClickListener(MyOwnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyIntegralActivity.class));
		UIUtil.slide2NextScreen(activity);
	}
}
