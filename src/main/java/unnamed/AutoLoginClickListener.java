/*
 * Saves the "auto login" checkbox state in the login screen's prefs each time it is clicked.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.LoginActivity;
import com.tellazo.personal.util.SharepreferenceUtils;

/**
 * Keeps the "auto login" box in the isSavePassword prefs. Auto login needs the password, so
 * checking this also remembers it.
 */
public class AutoLoginClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    public AutoLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharepreferenceUtils prefs = LoginActivity.getSavePasswordPrefs(activity);
        boolean checked = LoginActivity.getAutoLoginCheckBox(activity).isChecked();
        prefs.putData("isAutoLogin", checked);
        // Checking the box also checks "remember password" and saves that. Unchecking it leaves
        // "remember password" as it was.
        if (checked) {
            LoginActivity.getRememberPasswordCheckBox(activity).setChecked(true);
            prefs.putData("passwordStatus", true);
        }
    }
}
