/*
 * Confirm-button listener paired with DistrictChoiceListener: that listener only stores the picked
 * name, and this one copies the stored name into the form's district text view, then dismisses the
 * dialog. Like its partner it holds one of two fragments, chosen by constructor.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.activity.adress.CreateRecipientFragment;
import com.tellazo.personal.activity.settings.UpdatePersonalInforFragment;

/**
 * Confirm of the district dialog: the picked district is shown in the form.
 */
public class DistrictConfirmListener implements DialogInterface.OnClickListener {
    private final UpdatePersonalInforFragment personalFragment;
    private final CreateRecipientFragment recipientFragment;

    public DistrictConfirmListener(UpdatePersonalInforFragment fragment) {
        this.personalFragment = fragment;
        this.recipientFragment = null;
    }

    public DistrictConfirmListener(CreateRecipientFragment fragment) {
        this.personalFragment = null;
        this.recipientFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (personalFragment != null) {
            // Reads the name saved on the last item tap; with no tap the text gets whatever was
            // stored before.
            UpdatePersonalInforFragment.getDistrictText(personalFragment)
                    .setText(UpdatePersonalInforFragment.getSelectedDistrict(personalFragment));
        } else {
            CreateRecipientFragment.getDistrictText(recipientFragment)
                    .setText(CreateRecipientFragment.getCurrentDistrict(recipientFragment));
        }
        // Dismissed after the text is set; the which argument plays no part.
        dialog.dismiss();
    }
}
