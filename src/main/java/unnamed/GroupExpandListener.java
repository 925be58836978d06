/*
 * Stores the position of whichever group expands as the activity's product index; when several
 * expand in turn, the last one wins.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * The expanded product becomes the one the change actions work on.
 */
public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private final MyOrderDetailActivity activity;

	public GroupExpandListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		MyOrderDetailActivity.setProductIndex(activity, groupPosition);
	}
}
