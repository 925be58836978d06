/*
 * Dialog item listener serving two forms: each constructor sets one fragment field and leaves the
 * other null. On each tap it looks up the tapped index in the district_names array and stores that
 * name in the matching fragment without touching the visible text.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.adress.CreateRecipientFragment;
import com.tellazo.personal.activity.settings.UpdatePersonalInforFragment;

/**
 * A district picked in the district dialog of the address form or of the personal info form.
 */
public class DistrictChoiceListener implements DialogInterface.OnClickListener {
    private final UpdatePersonalInforFragment personalFragment;
    private final CreateRecipientFragment recipientFragment;

    public DistrictChoiceListener(UpdatePersonalInforFragment fragment) {
        this.personalFragment = fragment;
        this.recipientFragment = null;
    }

    public DistrictChoiceListener(CreateRecipientFragment fragment) {
        this.personalFragment = null;
        this.recipientFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The branch follows the constructor used; a null fragment passed to either constructor
        // makes the else branch throw.
        if (personalFragment != null) {
            // which is the tapped item's index, so the dialog's items have to be in the order of
            // district_names; e.g. which 3 picks names[3].
            String[] names = personalFragment.getResources().getStringArray(R.array.district_names);
            UpdatePersonalInforFragment.setSelectedDistrict(personalFragment, names[which]);
        } else {
            String[] names = recipientFragment.getResources().getStringArray(R.array.district_names);
            CreateRecipientFragment.setCurrentDistrict(recipientFragment, names[which]);
        }
    }
}
