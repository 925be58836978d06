/*
 * Posts "changePassword" through AccountPostTask with the username and both encrypted passwords.
 * The result comes back as handler messages. Success sends MSG_CHANGE_SUCCESS, and a refusal sends
 * MSG_CHANGE_FAILED with the server's text, which ChangePasswordHandler then shows.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.settings.ChangePasswordActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.RequestAccount;
import com.tellazo.personal.utils.AppLocalUtils;

/**
 * "changePassword" for the logged-in user; both passwords go as AppLocalUtils.encyptPwd.
 */
public class ChangePasswordTask extends AccountPostTask {
    private final ChangePasswordActivity activity;

    public ChangePasswordTask(Context context, ChangePasswordActivity activity) {
        // The request body is built in the constructor, so the fields are read when the task is
        // created. Edits made after that are not sent.
        super(context, "changePassword", new RequestAccount.ReqChangePassword(
                ChangePasswordActivity.getUsername(activity),
                AppLocalUtils.encyptPwd(ChangePasswordActivity.getOldPassword(activity)),
                AppLocalUtils.encyptPwd(ChangePasswordActivity.getNewPassword(activity))), BasicResponse.class);
        this.activity = activity;
    }

    @Override
    protected boolean isShowErrorMessageDirectly() {
        // Returning false keeps the base class from showing the error itself. onRefused passes it
        // to the handler instead, so the toast is shown only once.
        return false;
    }

    @Override
    protected void onResult(BasicResponse response) {
        // The response body is not read; reaching onResult is enough to count as success.
        ChangePasswordActivity.getHandler(activity).sendEmptyMessage(ChangePasswordActivity.MSG_CHANGE_SUCCESS);
    }

    @Override
    protected void onRefused(String message) {
        Handler handler = ChangePasswordActivity.getHandler(activity);
        // The message goes along as obj. If it is null, the handler shows its default failure
        // text.
        handler.sendMessage(handler.obtainMessage(ChangePasswordActivity.MSG_CHANGE_FAILED, message));
    }
}
