/*
 * Handles the reset-mail reply on the handler's thread. Success shows a note built from msg.obj
 * and closes the screen. Failure shows msg.obj as the message when present and leaves the screen
 * open, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.ForgotPasswordActivity;

/**
 * Result of the reset mail: sent closes the screen with a note; failed stays.
 */
public class ForgotPasswordHandler extends Handler {
    private final ForgotPasswordActivity activity;

    public ForgotPasswordHandler(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ForgotPasswordActivity.SEND_FORGOT_PWD_EMAIL_SUCCESS:
                // msg.obj must be a String here; it fills the placeholder of
                // forgot_password_email_sent.
                UIUtil.showMessage(activity, activity.getString(R.string.forgot_password_email_sent, (String) msg.obj));
                activity.finish();
                break;
            case ForgotPasswordActivity.SEND_FORGOT_PWD_EMAIL_FAIL:
                // A failure without obj shows nothing.
                if (msg.obj != null) {
                    UIUtil.showMessage(activity, (String) msg.obj);
                }
                break;
        }
    }
}
