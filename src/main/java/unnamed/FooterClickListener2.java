package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.MyOrderListActivity;

/**
 * The list footer: loads the next page.
 */
public class FooterClickListener2 implements View.OnClickListener {
	private final MyOrderListActivity activity;

	public FooterClickListener2(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyOrderListActivity.setLoadMode(activity, MyOrderListActivity.ACTION_LOAD_OLDER);
		MyOrderListActivity.reloadOrders(activity, MyOrderListActivity.getPageIndex(activity) + 1);
	}
}
