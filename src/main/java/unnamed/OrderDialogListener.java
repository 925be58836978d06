/*
 * Responds to a choice in the complaint dialog by opening MyComplainActivity for the order the
 * listener was built with. The chosen item sets the complaint type.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tellazo.personal.activity.myown.MyComplainActivity;
import com.tellazo.personal.activity.myown.MyComplainListActivity;
import com.tellazo.personal.entity.order.ComplainOrder;
import com.brasarel.utils.UIUtil;

/**
 * Complaint (0) or suggestion (1) about the order: opens the form of that kind.
 */
public class OrderDialogListener implements DialogInterface.OnClickListener {
	private final MyComplainListActivity activity;
	private final ComplainOrder order;

	public OrderDialogListener(MyComplainListActivity activity, ComplainOrder order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed first so it is not left over the list after the new screen opens.
		dialog.dismiss();
		Intent intent = new Intent(activity, MyComplainActivity.class);
		// which is the index of the tapped item. Index 0 gives COMPLAIN_TYPE_PRODUCT, and every
		// other index gives COMPLAIN_TYPE_SERVICE, so 1 maps to service.
		intent.putExtra(MyComplainActivity.EXTRA_COMPLAIN_TYPE,
				which == 0 ? MyComplainActivity.COMPLAIN_TYPE_PRODUCT : MyComplainActivity.COMPLAIN_TYPE_SERVICE);
		intent.putExtra(MyComplainListActivity.EXTRA_COMPLAIN_ORDER, order);
		activity.startActivity(intent);
		// The transition is applied straight after startActivity so it animates the screen change
		// that was just started.
		UIUtil.slide2NextScreen(activity);
	}
}
