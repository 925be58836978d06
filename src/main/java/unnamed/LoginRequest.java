/*
 * Builds the login body from the username and the encyptPwd result, and posts it through
 * AccountPostTask. A success records the user in ResponseAccount, marks SystemConfig as logged and
 * sends MSG_LOGIN_PASS. A refusal sends MSG_LOGIN_FAIL carrying the server's text.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.LoginActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.RequestAccount;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.personal.utils.AppLocalUtils;

/**
 * v1 login ("login"): the password goes as AppLocalUtils.encyptPwd. A pass keeps the user and
 * his token in ResponseAccount.
 */
public class LoginRequest extends AccountPostTask {
    private final LoginActivity activity;

    public LoginRequest(Context context, LoginActivity activity, String username, String password) {
        // Only encyptPwd's result goes into the request; the plain password passed in is not sent.
        super(context, "login", new RequestAccount.ReqLogin(username, AppLocalUtils.encyptPwd(password)),
                ResponseAccount.class);
        this.activity = activity;
    }

    @Override
    protected boolean isShowErrorMessageDirectly() {
        // Returning false leaves the refusal text to onRefused, which forwards it to the login
        // screen instead of showing it here.
        return false;
    }

    @Override
    protected void onResult(BasicResponse response) {
        // The cast relies on ResponseAccount being the class given to super. The profile and
        // logged flag are set before the message, so the pass branch runs with the session already
        // in place.
        ResponseAccount.setUserProfile(((ResponseAccount) response).getUser());
        SystemConfig.setLogged(true);
        Handler handler = LoginActivity.getHandler(activity);
        handler.sendEmptyMessage(LoginActivity.MSG_LOGIN_PASS);
    }

    @Override
    protected void onRefused(String message) {
        Handler handler = LoginActivity.getHandler(activity);
        // The message may be null; LoginHandler then shows its default text.
        handler.sendMessage(handler.obtainMessage(LoginActivity.MSG_LOGIN_FAIL, message));
    }
}
