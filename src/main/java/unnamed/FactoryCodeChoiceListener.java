/*
 * Records the tapped entry of the factory-code list as the adapter's pending selection; nothing is
 * shown or saved until FactoryCodeConfirmListener reads it on OK.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.ComplainCommitProductListAdapter;

/**
 * A factory code chosen in the list is kept until the dialog is confirmed.
 */
public class FactoryCodeChoiceListener implements DialogInterface.OnClickListener {
	private final ComplainCommitProductListAdapter adapter;

	public FactoryCodeChoiceListener(ComplainCommitProductListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped item's index, so the dialog's items must follow the order of
		// R.array.factory_codes; for example, which 2 picks codes[2].
		String[] codes = ComplainCommitProductListAdapter.getContext(adapter).getResources().getStringArray(R.array.factory_codes);
		ComplainCommitProductListAdapter.setSelectedCode(adapter, codes[which]);
	}
}
