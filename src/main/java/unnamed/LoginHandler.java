/*
 * Acts on the MSG_LOGIN_PASS and MSG_LOGIN_FAIL messages that LoginRequest sends, on the handler's
 * thread. On a pass it saves the typed username encrypted, and saves or removes the password
 * according to the remember box. It then calls the activity's credential, push-binding,
 * unpaid-count broadcast and success steps, in that order. On a fail it shows msg.obj, or a
 * default string.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brasarel.utils.IOUtil;
import com.brasarel.utils.UIUtil;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.LoginActivity;

/**
 * Result of the login request: a pass keeps the credentials, binds push and leaves the screen; a
 * fail shows the server's message.
 */
public class LoginHandler extends Handler {
    private final LoginActivity activity;

    public LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LoginActivity.MSG_LOGIN_PASS:
                String username = LoginActivity.getUsernameEditText(activity).getText().toString();
                IOUtil.saveEncryptedDataToPreferences(activity, "username", username);
                // Unchecking the box deletes any earlier saved password, so a later start finds
                // none.
                if (LoginActivity.getRememberPasswordCheckBox(activity).isChecked()) {
                    IOUtil.saveEncryptedDataToPreferences(activity, "userpassword",
                            LoginActivity.getPasswordEditText(activity).getText().toString());
                } else {
                    IOUtil.removeDataFromPreferences(activity, "userpassword");
                }
                // These four steps run in this order; onLoginSuccess comes last, after push
                // binding and the broadcast have been started.
                LoginActivity.saveCredentials(activity);
                LoginActivity.bindPushService(activity);
                LoginActivity.sendUnpaidOrderCountBroadcast(activity);
                LoginActivity.onLoginSuccess(activity);
                break;
            case LoginActivity.MSG_LOGIN_FAIL:
                String text = (String) msg.obj;
                // A null or empty server text falls back to R.string.login_failed.
                UIUtil.showMessage(activity, TextUtils.isEmpty(text) ? activity.getString(R.string.login_failed) : text);
                break;
        }
    }
}
