/*
 * Asks "versionUpdate" with the app's version from Utils.getVersion. A result goes to
 * SettingsActivity's handler as MSG_CHECK_SUCCESS, carrying the response. A refusal goes as
 * MSG_CHECK_FAILED.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.settings.SettingsActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.RequestSystem;
import com.tellazo.personal.entity.json.ResponseSystem;
import com.tellazo.personal.util.Utils;

/**
 * "versionUpdate": sends the app's version and gets the latest one with its download address.
 */
public class CheckUpdateTask extends AccountPostTask {
    private final SettingsActivity activity;

    public CheckUpdateTask(Context context, SettingsActivity activity) {
        // The version is read from the context once, when the task is created.
        super(context, "versionUpdate", new RequestSystem.ReqVersionUpdate(Utils.getVersion(context)),
                ResponseSystem.ResVersionUpdate.class);
        this.activity = activity;
    }

    @Override
    public boolean isNeedToken() {
        // Returns false: this request is sent without the account token.
        return false;
    }

    @Override
    protected void onResult(BasicResponse response) {
        android.os.Handler handler = SettingsActivity.getHandler(activity);
        // The whole response rides as obj, so the handler must cast it to ResVersionUpdate to read
        // the version fields.
        handler.sendMessage(handler.obtainMessage(SettingsActivity.MSG_CHECK_SUCCESS, response));
    }

    @Override
    protected void onRefused(String message) {
        // The refusal message is dropped; the handler only learns that the check failed.
        SettingsActivity.getHandler(activity).sendEmptyMessage(SettingsActivity.MSG_CHECK_FAILED);
    }
}
