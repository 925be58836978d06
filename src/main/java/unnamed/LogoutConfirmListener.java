/*
 * Closes the logout confirmation dialog and then hands the logout over to
 * SettingsActivity.requestLogout.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.activity.settings.SettingsActivity;

/**
 * Confirm of the logout dialog.
 */
public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    private final SettingsActivity activity;

    public LogoutConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed first, so it is gone even if this step throws.
        SettingsActivity.requestLogout(activity);
    }
}
