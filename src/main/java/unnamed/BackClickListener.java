/*
 * Sends the login title bar's back button through onBackPressed.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.LoginActivity;

/**
 * Title back of the login screen: the same as the back key.
 */
public class BackClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    public BackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
