/*
 * Starts MyShowActivityList from the turn page with the forward slide. The turn page stays open
 * underneath, unlike with the previous button, which finishes it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.myown.MyShowActivityList;
import com.tellazo.personal.activity.myown.MyTurnPageActivity;
import com.brasarel.utils.UIUtil;

/**
 * Next: on to the activities of the shop.
 */
public class TurnNextClickListener implements View.OnClickListener {
	private final MyTurnPageActivity activity;

	public TurnNextClickListener(MyTurnPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyShowActivityList.class));
		UIUtil.slide2NextScreen(activity);
	}
}
