/*
 * Saves the remember-password box into the activity's save-password prefs under "passwordStatus".
 * Unchecking it also clears the auto-login box and stores "isAutoLogin" as false, so auto login
 * can never stay on without a remembered password.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.LoginActivity;
import com.tellazo.personal.util.SharepreferenceUtils;

/**
 * Keeps the "remember password" box in the isSavePassword prefs. Auto login needs the password,
 * so unchecking this also turns auto login off.
 */
public class RememberPasswordClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    public RememberPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharepreferenceUtils prefs = LoginActivity.getSavePasswordPrefs(activity);
        boolean checked = LoginActivity.getRememberPasswordCheckBox(activity).isChecked();
        // The box's state is read after the click, so it is the new value.
        prefs.putData("passwordStatus", checked);
        // Checking the box turns nothing else on. Only unchecking changes auto login.
        if (!checked) {
            LoginActivity.getAutoLoginCheckBox(activity).setChecked(false);
            prefs.putData("isAutoLogin", false);
        }
    }
}
