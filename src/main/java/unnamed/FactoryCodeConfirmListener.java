/*
 * Applies the pending code recorded by FactoryCodeChoiceListener: it writes the code into the tip
 * view and into the item at the adapter's selected position, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.adapter.ComplainCommitProductListAdapter;

/**
 * OK of the factory-code dialog: the chosen code goes into the row and into the complaint.
 */
public class FactoryCodeConfirmListener implements DialogInterface.OnClickListener {
	private final ComplainCommitProductListAdapter adapter;

	public FactoryCodeConfirmListener(ComplainCommitProductListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String code = ComplainCommitProductListAdapter.getSelectedCode(adapter);
		// With no tapped choice the code is null, and OK only dismisses the dialog.
		if (code != null) {
			// A null tipView skips the display, but the code is still stored.
			if (adapter.tipView != null) {
				adapter.tipView.setText(code);
			}
			ComplainCommitProductListAdapter.updateFactoryCode(adapter,
					ComplainCommitProductListAdapter.getSelectedPosition(adapter), code);
		}
		dialog.dismiss();
	}
}
