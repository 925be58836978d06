/*
 * On a tap, sets the activity's shared toast to the push-not-supported text and shows it. No
 * setting is changed.
 */
package unnamed;

import android.view.View;

import com.brasarel.utils.ui.view.CustomToast;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.settings.SettingsActivity;

/**
 * Push row on systems too old for push: says so.
 */
public class SettingsPushRowClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public SettingsPushRowClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomToast toast = SettingsActivity.getToast(activity);
        // The toast is shared, so this text replaces whatever it showed last.
        toast.setToastText(R.string.toast_push_not_supported);
        toast.show();
    }
}
