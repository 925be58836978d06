/*
 * Posts the reset request through AccountPostTask, built from the account text given to the
 * constructor. It reports back to ForgotPasswordActivity only through that activity's Handler: a
 * success message carrying the returned address, or a failure message with no payload.
 * ReqResetPassword holds what is sent, and ResResetPassword holds what is read back.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.ForgotPasswordActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;

/**
 * "sendPasswordResetEmail": asks the server to mail a reset link for the account (login id or
 * e-mail address). The answer names the (masked) address it went to.
 */
public class SendPasswordResetRequest extends AccountPostTask {
    private final ForgotPasswordActivity activity;

    public SendPasswordResetRequest(Context context, ForgotPasswordActivity activity, String email) {
        super(context, "sendPasswordResetEmail", new ReqResetPassword(email), ResResetPassword.class);
        this.activity = activity;
    }

    /**
     * No token is asked for, since this request comes from the forgot-password screen, where the
     * user is not logged in.
     */
    @Override
    public boolean isNeedToken() {
        return false;
    }

    @Override
    protected void onResult(BasicResponse response) {
        Handler handler = ForgotPasswordActivity.getHandler(activity);
        // The cast relies on ResResetPassword.class having been given to the superclass as the
        // reply type. emailAddress is passed on exactly as the server returned it.
        handler.sendMessage(handler.obtainMessage(ForgotPasswordActivity.SEND_FORGOT_PWD_EMAIL_SUCCESS,
                ((ResResetPassword) response).emailAddress));
    }

    @Override
    protected void onRefused(String message) {
        Handler handler = ForgotPasswordActivity.getHandler(activity);
        // The refusal message is not passed on; the activity gets only the failure code with a
        // null object.
        handler.sendMessage(handler.obtainMessage(ForgotPasswordActivity.SEND_FORGOT_PWD_EMAIL_FAIL, null));
    }

    static class ReqResetPassword extends BasicRequest {
        private final String email;

        ReqResetPassword(String email) {
            this.email = email;
        }
    }

    static class ResResetPassword extends BasicResponse {
        String emailAddress;
    }
}
