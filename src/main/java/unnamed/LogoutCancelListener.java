/*
 * Only dismisses the logout confirmation dialog, so no logout request is made and the session
 * stays as it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.activity.settings.SettingsActivity;

/**
 * Cancel of the logout dialog.
 */
public class LogoutCancelListener implements DialogInterface.OnClickListener {
    private final SettingsActivity activity;

    public LogoutCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
