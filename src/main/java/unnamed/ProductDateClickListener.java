/*
 * Records which row asked for a date, both its position and its date view, on the adapter, then
 * starts the calendar for a result with MyComplainActivity's request code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.myown.GeneralCalendarActivity;
import com.tellazo.personal.activity.myown.MyComplainActivity;
import com.tellazo.personal.adapter.ComplainCommitProductListAdapter;

/**
 * The date row of a product: picks the day of the problem in the calendar; the answer comes back
 * to MyComplainActivity, which writes it into this row.
 */
public class ProductDateClickListener implements View.OnClickListener {
	private final ComplainCommitProductListAdapter adapter;
	private final ComplainProductViewHolder holder;
	private final int position;

	public ProductDateClickListener(ComplainCommitProductListAdapter adapter, ComplainProductViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The calendar Intent carries no row, so the position and dateView must be stored on the
		// adapter before the calendar starts. The later result can only find its row through them.
		ComplainCommitProductListAdapter.setSelectedPosition(adapter, position);
		adapter.dateView = holder.dateText;
		// The cast needs the adapter's context to be an Activity, because only an Activity offers
		// startActivityForResult.
		Activity activity = (Activity) ComplainCommitProductListAdapter.getContext(adapter);
		activity.startActivityForResult(new Intent(activity, GeneralCalendarActivity.class),
				MyComplainActivity.QEQUEST_CODE_START_DATE);
	}
}
