/*
 * Confirmation button of a dialog: closes the dialog, then passes the stored activity to
 * MyComplainActivity.commitComplain.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.activity.myown.MyComplainActivity;

/**
 * OK of the commit question: sends the complaint.
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
	private final MyComplainActivity activity;

	public ConfirmDialogListener(MyComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closed before the commit call, so the dialog is gone whatever that call then does.
		dialog.dismiss();
		MyComplainActivity.commitComplain(activity);
	}
}
