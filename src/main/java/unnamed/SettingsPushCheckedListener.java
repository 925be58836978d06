/*
 * Follows the push check box: checking it starts the push service with the application context and
 * the activity, and unchecking stops it. Like any OnCheckedChangeListener it also fires when code
 * changes the box.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tellazo.personal.activity.settings.SettingsActivity;
import com.tellazo.personal.util.PushUtils;

/**
 * Push check box: on binds the push service, off unbinds it.
 */
public class SettingsPushCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public SettingsPushCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PushUtils.setBaiduService(activity.getApplicationContext(), activity);
        } else {
            PushUtils.stopBaiduService(activity.getApplicationContext());
        }
    }
}
