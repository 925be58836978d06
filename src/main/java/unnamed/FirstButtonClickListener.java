/*
 * Sends the first button's tap through onBackPressed, so any back handling a TwoStepsActivity
 * subclass overrides also applies to this button.
 */
package unnamed;

import android.view.View;

import com.brasarel.utils.ui.activity.TwoStepsActivity;

/**
 * Default action of the first button of a TwoStepsActivity: back to the previous step, as the back key.
 */
public class FirstButtonClickListener implements View.OnClickListener {
    private final TwoStepsActivity activity;

    public FirstButtonClickListener(TwoStepsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
