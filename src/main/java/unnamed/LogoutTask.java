/*
 * Posts a ReqLogout body to "logout" through AccountPostTask and parses the answer as a plain
 * BasicResponse. Only onResult is overridden: a result sends MSG_LOGOUT_OK to the settings
 * screen's handler. A refusal gets the base class's handling.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.settings.SettingsActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.RequestAccount;

/**
 * "logout": closes the session of the token sent.
 */
public class LogoutTask extends AccountPostTask {
    private final SettingsActivity activity;

    public LogoutTask(Context context, SettingsActivity activity) {
        super(context, "logout", new RequestAccount.ReqLogout(), BasicResponse.class);
        this.activity = activity;
    }

    @Override
    protected void onResult(BasicResponse response) {
        SettingsActivity.getHandler(activity).sendEmptyMessage(SettingsActivity.MSG_LOGOUT_OK);
    }
}
