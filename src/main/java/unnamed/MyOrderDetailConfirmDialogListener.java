/*
 * Dialog click handler that closes the dialog and then asks the order detail screen to reload,
 * passing on the flag it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * OK of the offline-payment dialog: reloads the order to show its new state.
 */
public class MyOrderDetailConfirmDialogListener implements DialogInterface.OnClickListener {
	private final MyOrderDetailActivity activity;
	/**
	 * Passed to refreshOrderDetail unchanged on every click.
	 */
	private final boolean all;

	public MyOrderDetailConfirmDialogListener(MyOrderDetailActivity activity, boolean all) {
		this.activity = activity;
		this.all = all;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MyOrderDetailActivity.refreshOrderDetail(activity, all);
	}
}
