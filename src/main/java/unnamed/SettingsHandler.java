/*
 * Runs the settings activity's result messages on the Handler's thread and turns them into UI. The
 * version check leads to a toast or an update dialog, a failed check to a toast, and logout to
 * clearing stored preferences and asking the activity for a visitor token. All toasts use the
 * activity's shared CustomToast.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.view.CustomToast;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.settings.SettingsActivity;
import com.tellazo.personal.entity.json.ResponseSystem;
import com.tellazo.personal.util.Utils;

/**
 * Results of the settings screen's requests: the update check, and logout (which then asks for
 * a visitor token).
 */
public class SettingsHandler extends Handler {
    private final SettingsActivity activity;

    public SettingsHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CustomToast toast = SettingsActivity.getToast(activity);
        // Codes other than these three are ignored.
        switch (msg.what) {
            case SettingsActivity.MSG_CHECK_SUCCESS:
                // msg.obj must be a ResVersionUpdate here. The final lets the dialog's click
                // listener read it later.
                final ResponseSystem.ResVersionUpdate update = (ResponseSystem.ResVersionUpdate) msg.obj;
                String current = Utils.getVersion(activity);
                // The app counts as up to date when the reply has no version id, the same id as
                // the installed one, or no download URL. For example, installed 2.1 and reply 2.1
                // gives the toast, while reply 2.2 with a URL gives the dialog. Ids are compared
                // only for equality, so any other id with a URL counts as new.
                if (update.getVersionId() == null || update.getVersionId().equals(current)
                        || update.getDownloadUrl() == null) {
                    toast.setToastText(R.string.toast_latest_version);
                    toast.show();
                } else {
                    UIUtil.showAlertDialogPositive(activity,
                            activity.getString(R.string.dialog_new_version, update.getVersionId()),
                            activity.getString(R.string.title_check_update), activity.getString(R.string.common_confirm),
                            activity.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The download URL is opened through the activity's openUrl
                                    // when this listener fires.
                                    SettingsActivity.openUrl(activity, update.getDownloadUrl());
                                }
                            });
                }
                break;
            case SettingsActivity.MSG_CHECK_FAILED:
                toast.setToastText(R.string.toast_check_update_failed);
                toast.show();
                break;
            case SettingsActivity.MSG_LOGOUT_OK:
                // Preferences are cleared before the visitor token request starts.
                SettingsActivity.clearPreferences(activity);
                activity.getVisitorTokenId();
                break;
        }
    }
}
