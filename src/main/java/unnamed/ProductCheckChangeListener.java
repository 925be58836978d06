/*
 * Ties one row's check box to the adapter's set of complaint products, keyed by the row's position
 * in the list. The row's holder is kept so that its current text can be read when the box changes.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tellazo.personal.adapter.ComplainCommitProductListAdapter;

/**
 * The check toggle of a product row: a checked product joins the complaint with the date and
 * factory code shown in its row; an unchecked one leaves it.
 */
public class ProductCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final ComplainCommitProductListAdapter adapter;
	private final ComplainProductViewHolder holder;
	private final int position;

	public ProductCheckChangeListener(ComplainCommitProductListAdapter adapter, ComplainProductViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The date and factory code are read from the row's text views at the moment the box
			// is checked, so they must already be filled in. A later change to them is not passed
			// on by this call.
			ComplainCommitProductListAdapter.addComplainProduct(adapter, position,
					holder.dateText.getText().toString(), holder.factoryCodeText.getText().toString());
		} else {
			// Only the position is needed to take the product out again.
			ComplainCommitProductListAdapter.removeComplainProduct(adapter, position);
		}
	}
}
