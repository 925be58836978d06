/*
 * Finishes the turn page and plays the backward slide, returning to the screen below it.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.myown.MyTurnPageActivity;
import com.brasarel.utils.UIUtil;

/**
 * Previous: back to the page before.
 */
public class TurnPrevClickListener implements View.OnClickListener {
	private final MyTurnPageActivity activity;

	public TurnPrevClickListener(MyTurnPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		UIUtil.slide2PreviousScreen(activity);
	}
}
