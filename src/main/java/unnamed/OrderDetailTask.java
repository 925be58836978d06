/*
 * A Runnable with one job: when run, it makes MyOrderDetailActivity send its unpaid-order-count
 * broadcast for the stored activity.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * Asks the screens that show the unpaid-order count to load it again.
 */
public class OrderDetailTask implements Runnable {
	private final Context context;
	private final MyOrderDetailActivity activity;

	public OrderDetailTask(Context context, MyOrderDetailActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void run() {
		MyOrderDetailActivity.sendUnpaidOrderCountBroadcast(activity);
	}
}
