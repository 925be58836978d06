/*
 * Starts LoginActivity from any activity, then finishes that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.LoginActivity;

/**
 * Confirm of the register-success note: on to the login screen.
 */
public class RegisterSuccessConfirmListener implements View.OnClickListener {
    private final Activity activity;

    public RegisterSuccessConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // Finishing takes the register-success screen out of the back stack, so Back from the
        // login screen does not return to it.
        activity.finish();
    }
}
