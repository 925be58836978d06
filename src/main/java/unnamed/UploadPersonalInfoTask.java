/*
 * Posts the edited personal info to upLoadPersonalInfo through AccountPostTask. The
 * ResUpLoadPersonalInfo reply goes to the settings activity's handler as UPLOAD_PERSONAL_INFO_OK.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.settings.UpdatePersonaInforActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.setting.ResUpLoadPersonalInfo;

/**
 * "upLoadPersonalInfo": saves the edited personal info.
 */
public class UploadPersonalInfoTask extends AccountPostTask {
    private final UpdatePersonaInforActivity activity;

    public UploadPersonalInfoTask(Context context, UpdatePersonaInforActivity activity) {
        // The request is taken from the activity once, when the task is constructed.
        super(context, "upLoadPersonalInfo", UpdatePersonaInforActivity.getUploadRequest(activity),
                ResUpLoadPersonalInfo.class);
        this.activity = activity;
    }

    @Override
    protected void onResult(BasicResponse response) {
        Handler handler = UpdatePersonaInforActivity.getHandler(activity);
        handler.sendMessage(handler.obtainMessage(UpdatePersonaInforActivity.UPLOAD_PERSONAL_INFO_OK, response));
    }
}
