/*
 * Loads the next, older page of complainable orders when the footer is tapped.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.myown.MyComplainListActivity;

/**
 * The list footer: the next page.
 */
public class OrdersFooterClickListener implements View.OnClickListener {
	private final MyComplainListActivity activity;

	public OrdersFooterClickListener(MyComplainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyComplainListActivity.loadOrders(activity, MyComplainListActivity.ACTION_LOAD_OLDER);
	}
}
