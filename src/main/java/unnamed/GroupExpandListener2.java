package unnamed;

import android.widget.ExpandableListView;

import com.tellazo.personal.activity.order.OrderChangeResultFragment;

/**
 * The preview keeps all products open; expanding one needs nothing more.
 */
public class GroupExpandListener2 implements ExpandableListView.OnGroupExpandListener {
	private final OrderChangeResultFragment fragment;

	public GroupExpandListener2(OrderChangeResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}
}
