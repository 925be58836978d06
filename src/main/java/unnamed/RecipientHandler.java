/*
 * Handles the address form's two steps. When the address check succeeds, the address is saved
 * through createAddress. When a create or an edit succeeds, the form closes with RESULT_OK and the
 * previous-screen slide.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.adress.CreateRecipientActivity;

/**
 * Address form results: the address checked, so it is saved; saved (new or edited), so the
 * form closes with RESULT_OK and the manager reloads.
 */
public class RecipientHandler extends Handler {
    private final CreateRecipientActivity activity;

    public RecipientHandler(CreateRecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The check is only the first step. Saving starts here, not where the check was sent.
            case CreateRecipientActivity.MSG_CHECK_ADDRESS_OK:
                CreateRecipientActivity.createAddress(activity);
                break;
            // Create and edit end the same way. Any code not listed falls out of the switch with
            // no action.
            case CreateRecipientActivity.MSG_CREATE_ADDRESS_OK:
            case CreateRecipientActivity.MSG_EDIT_ADDRESS_OK:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                UIUtil.slide2PreviousScreen(activity);
                break;
        }
    }
}
