/*
 * Hands the confirm click of the change-password footer to the activity, which checks the fields
 * and starts the change.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.settings.ChangePasswordActivity;

/**
 * Set on the confirm button of the change-password footer: checks the fields and changes the
 * password.
 */
public class ChangePasswordConfirmListener implements View.OnClickListener {
    private final ChangePasswordActivity activity;

    public ChangePasswordConfirmListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener keeps no state, so all checks and the request start live in the activity's
        // method.
        activity.changePassrod();
    }
}
