/*
 * Writes the check box state under automatic_clear_cache every time it changes. Like any
 * OnCheckedChangeListener it also fires when code changes the box, so the stored value always
 * follows the box.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tellazo.personal.activity.settings.SettingsActivity;
import com.tellazo.personal.util.SharepreferenceUtils;

/**
 * "Clear cache automatically" check box, kept in the clear_cache prefs.
 */
public class SettingsAutoClearCacheCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public SettingsAutoClearCacheCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A new SharepreferenceUtils is made for each change, and nothing is kept between calls.
        new SharepreferenceUtils(activity, "clear_cache").putData("automatic_clear_cache", isChecked);
    }
}
