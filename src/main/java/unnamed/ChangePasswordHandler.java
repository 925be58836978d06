/*
 * Turns the outcome of the password change into a toast on the main thread. It uses the activity's
 * shared CustomToast for both results.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.ui.view.CustomToast;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.settings.ChangePasswordActivity;

/**
 * Result of the password change: success closes the screen, failure shows the server's message.
 */
public class ChangePasswordHandler extends Handler {
    private final ChangePasswordActivity activity;

    public ChangePasswordHandler(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The same toast instance serves every result, so each case sets its own text before
        // calling show.
        CustomToast toast = ChangePasswordActivity.getToast(activity);
        switch (msg.what) {
            case ChangePasswordActivity.MSG_CHANGE_SUCCESS:
                toast.setToastText(R.string.toast_change_password_ok);
                toast.show();
                // The screen closes only on success. After a failure the user stays on the form to
                // try again.
                activity.finish();
                break;
            case ChangePasswordActivity.MSG_CHANGE_FAILED:
                // The server's text is shown when the failure message carries one. A null obj
                // falls back to the generic failure string.
                if (msg.obj != null) {
                    toast.setText((String) msg.obj);
                } else {
                    toast.setToastText(R.string.toast_change_password_failed);
                }
                toast.show();
                // Any other message code matches no case and is ignored.
                break;
        }
    }
}
