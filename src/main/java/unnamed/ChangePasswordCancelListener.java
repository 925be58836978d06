/*
 * Closes the change-password screen without changing anything. The slide-back animation follows
 * the finish.
 */
package unnamed;

import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.settings.ChangePasswordActivity;

/**
 * Set on the cancel button of the change-password footer: leaves the screen unchanged.
 */
public class ChangePasswordCancelListener implements View.OnClickListener {
    private final ChangePasswordActivity activity;

    public ChangePasswordCancelListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // The backward slide matches leaving the screen, and it runs right after finish so it
        // applies to that close.
        UIUtil.slide2PreviousScreen(activity);
    }
}
