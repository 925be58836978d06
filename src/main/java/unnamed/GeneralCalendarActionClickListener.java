/*
 * Finishes the calendar with RESULT_OK and the last tapped date when there is one, and with
 * RESULT_CANCELED otherwise, so callers can tell a choice from no choice.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.myown.GeneralCalendarActivity;

/**
 * Close of the date picker: returns the day tapped last, if any, under EXTRA_SELECTED_DATE.
 */
public class GeneralCalendarActionClickListener implements View.OnClickListener {
	private final GeneralCalendarActivity activity;

	public GeneralCalendarActionClickListener(GeneralCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.SelectedDate != null) {
			Intent data = new Intent();
			data.putExtra(GeneralCalendarActivity.EXTRA_SELECTED_DATE, activity.SelectedDate);
			activity.setResult(Activity.RESULT_OK, data);
		} else {
			// No data intent is attached, so the caller receives null data.
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
	}
}
