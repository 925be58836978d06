/*
 * Sends the activity's request to the "showPersonalInfo" call through AccountPostTask, naming
 * ResShowPersonalInfo as the response class. It then hands the result to the activity's handler as
 * a GET_PERSONAL_INFO_OK message.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.settings.ShowPersonalInforActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.setting.ResShowPersonalInfo;

/**
 * "showPersonalInfo": the logged-in user's personal info.
 */
public class LoadPersonalInfoTask extends AccountPostTask {
    private final ShowPersonalInforActivity activity;

    public LoadPersonalInfoTask(Context context, ShowPersonalInforActivity activity) {
        // The request body is fetched from the activity once, here at construction, not when the
        // call is sent.
        super(context, "showPersonalInfo", ShowPersonalInforActivity.getRequest(activity), ResShowPersonalInfo.class);
        this.activity = activity;
    }

    @Override
    protected void onResult(BasicResponse response) {
        Handler handler = ShowPersonalInforActivity.getHandler(activity);
        // The response travels as msg.obj, and the receiving handler does the casting and reading.
        handler.sendMessage(handler.obtainMessage(ShowPersonalInforActivity.GET_PERSONAL_INFO_OK, response));
    }
}
