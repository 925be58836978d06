/*
 * Handles taps on an address row in one of two places, set by which constructor was used. Only one
 * of activity and fragment is ever non-null.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.activity.order.MyOrderDetailUpdateFragment;
import com.brasarel.utils.UIUtil;

/**
 * The address row. On the "my own" screen it opens the address manager; on the order change panel
 * it opens it to pick the order's new address (request 2, answered with a "recipient").
 */
public class AddressClickListener implements View.OnClickListener {
	private final MyOwnActivity activity;
	private final MyOrderDetailUpdateFragment fragment;

	public AddressClickListener(MyOwnActivity activity) {
		this.activity = activity;
		this.fragment = null;
	}

	public AddressClickListener(MyOrderDetailUpdateFragment fragment) {
		this.activity = null;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A non-null activity means the listener was built for the "my own" screen.
		if (activity != null) {
			activity.startActivity(new Intent(activity, AdressManagerActivity.class));
			UIUtil.slide2NextScreen(activity);
		} else if (MyOrderDetailUpdateFragment.hasEditableProduct(fragment)) {
			Intent intent = new Intent(fragment.getActivity(), AdressManagerActivity.class);
			intent.putExtra(AdressManagerActivity.EXTRA_IS_SELECTED_MODE, true);
			// The fragment starts the activity itself, so the result comes back to the fragment's
			// onActivityResult with request code 2.
			fragment.startActivityForResult(intent, 2);
		}
	}
}
