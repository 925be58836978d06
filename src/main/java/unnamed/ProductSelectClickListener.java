/*
 * Records which row asked for a factory code, both its position and its code view, on the adapter.
 * It then opens the adapter's code dialog at the index of the row's current code.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.adapter.ComplainCommitProductListAdapter;

/**
 * The factory-code row of a product: opens the list of factory codes with the row's code chosen.
 */
public class ProductSelectClickListener implements View.OnClickListener {
	private final ComplainCommitProductListAdapter adapter;
	private final ComplainProductViewHolder holder;
	private final int position;

	public ProductSelectClickListener(ComplainCommitProductListAdapter adapter, ComplainProductViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ComplainCommitProductListAdapter.setSelectedPosition(adapter, position);
		adapter.tipView = holder.factoryCodeText;
		String code = holder.factoryCodeText.getText().toString();
		// A code the adapter's list does not contain is stored as null, so only a known code stays
		// selected. The dialog index is still looked up from the raw text.
		ComplainCommitProductListAdapter.setSelectedCode(adapter, adapter.checkIfContainCode(code) ? code : null);
		adapter.onCreateDialog(adapter.getFactoryCodeStringIndexByCode(code)).show();
	}
}
