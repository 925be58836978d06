/*
 * Listens on the preferences it is registered with for the "ga_opt_out" key and copies its value
 * into the Google Analytics dry-run switch. Changes to any other key are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.analytics.tracking.android.GoogleAnalytics;

/**
 * GoogleAnalyticsHelper's listener on the default preferences: when the opt-out preference changes,
 * hits stop (dry run) or go out again.
 */
public class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String KEY_GA_OPT_OUT = "ga_opt_out";

    private final Context context;

    public PreferenceChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (KEY_GA_OPT_OUT.equals(key)) {
            // True turns on dry run. A missing value reads as false, so hits are sent again after
            // the preference is removed.
            GoogleAnalytics.getInstance(context).setDryRun(prefs.getBoolean(key, false));
        }
    }
}
