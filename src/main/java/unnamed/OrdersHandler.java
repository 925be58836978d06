/*
 * Redraws the complaint list when a page of orders has been added. Every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.myown.MyComplainListActivity;

/**
 * A page of complainable orders was added to the list: redraws it.
 */
public class OrdersHandler extends Handler {
	/**
	 * This value has to match the what used by whatever posts the loaded page here.
	 */
	public static final int MSG_ORDERS_LOADED = 1;

	private final MyComplainListActivity activity;

	public OrdersHandler(MyComplainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_ORDERS_LOADED) {
			MyComplainListActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}
}
