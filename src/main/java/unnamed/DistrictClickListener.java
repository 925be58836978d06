/*
 * Click handler that maps the current district name to its code, the code to its index in the
 * district list, and shows the dialog the fragment builds for that index.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.adress.CreateRecipientFragment;

/**
 * District row of the address form: opens the district dialog on the current district.
 */
public class DistrictClickListener implements View.OnClickListener {
    private final CreateRecipientFragment fragment;

    public DistrictClickListener(CreateRecipientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String code = fragment.getDisctrictCode(CreateRecipientFragment.getCurrentDistrict(fragment));
        // onCreateDialog is called directly with the index and the returned dialog is shown at
        // once.
        fragment.onCreateDialog(fragment.getDistrictStringIndexByCode(code)).show();
    }
}
