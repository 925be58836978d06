/*
 * Reads the trimmed account text and shows an error if it is empty; otherwise it stores the text
 * on the activity and asks for the reset mail.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.ForgotPasswordActivity;

/**
 * Submit of the forgot-password screen: sends the reset mail for the account typed in.
 */
public class ForgotPasswordClickListener implements View.OnClickListener {
    private final ForgotPasswordActivity activity;

    public ForgotPasswordClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String email = ForgotPasswordActivity.getEmailEditText(activity).getText().toString().trim();
        // Blank input such as "  " trims to an empty string and is refused before anything is
        // stored or sent.
        if (TextUtils.isEmpty(email)) {
            UIUtil.showMessage(activity, R.string.enter_user_name_error_);
            return;
        }
        ForgotPasswordActivity.setEmail(activity, email);
        ForgotPasswordActivity.sendPasswordResetEmail(activity, email);
    }
}
