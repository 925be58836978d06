/*
 * Takes the recipient built by the form fragment, stores it on the address activity and starts the
 * activity's address check. Nothing is saved from here directly.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.adress.CreateRecipientActivity;
import com.tellazo.personal.entity.customer.Recipient;

/**
 * "Save" of the address form: a valid form is checked with the server, then saved.
 */
public class SaveClickListener implements View.OnClickListener {
    private final CreateRecipientActivity activity;

    public SaveClickListener(CreateRecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Recipient recipient = CreateRecipientActivity.getFragment(activity).getRecipient();
        // A null recipient means the fragment produced none, and the tap ends without a check.
        if (recipient == null) {
            return;
        }
        // Stored first, so the recipient is on the activity when checkAddress runs.
        CreateRecipientActivity.setRecipient(activity, recipient);
        CreateRecipientActivity.checkAddress(activity);
    }
}
