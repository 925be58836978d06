/*
 * Runnable for the splash screen: starts HomeActivity, applies the forward slide transition, then
 * finishes StartPageActivity.
 */
package unnamed;

import android.content.Intent;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.activity.StartPageActivity;

/**
 * Run 2 s after the splash shows: opens the home screen and closes the splash.
 */
public class DelayedStartTask implements Runnable {
    private final StartPageActivity activity;

    public DelayedStartTask(StartPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(activity, HomeActivity.class);
        activity.startActivity(intent);
        UIUtil.slide2NextScreen(activity);
        // Finishing the splash removes it from the back stack, so Back from the home screen does
        // not return to it.
        activity.finish();
    }
}
