/*
 * Footer click handler that calls MyConsultListActivity.reload only while the activity's loading
 * flag is clear.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.myown.MyConsultListActivity;

/**
 * The list footer: the next page, unless one is loading.
 */
public class ConsultFooterClickListener implements View.OnClickListener {
	private final MyConsultListActivity activity;

	public ConsultFooterClickListener(MyConsultListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The flag keeps a second tap from calling reload again while one load is pending;
		// ConsultHandler clears it when results arrive.
		if (!MyConsultListActivity.isLoading(activity)) {
			MyConsultListActivity.reload(activity);
		}
	}
}
