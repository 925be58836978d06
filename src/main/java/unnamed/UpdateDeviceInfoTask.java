/*
 * BasicPostAsyncHttp for the device info call that turns off both the progress dialog and the
 * direct display of error messages. The callback passed in supplies the request and handles the
 * reply.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Sends the push ids of this device for the logged-in user, without a progress dialog (it also
 * runs from the push receiver).
 */
public class UpdateDeviceInfoTask extends BasicPostAsyncHttp {

    public UpdateDeviceInfoTask(Context context, IPostHttpHandler callback) {
        super(context, callback);
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    @Override
    protected boolean isShowErrorMessageDirectly() {
        return false;
    }
}
