/*
 * Supplies the updateDeviceInfo call. The body is the shared ReqDeviceInfo instance, and the reply
 * is parsed as a plain BasicResponse. The reply is only logged with its return code; nothing else
 * in the app changes on the result.
 */
package unnamed;

import com.brasarel.utils.DLog;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.message.ReqDeviceInfo;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * "updateDeviceInfo": the push channel and user ids of ReqDeviceInfo.
 */
public class UpdateDeviceInfoCallback implements BasicPostAsyncHttp.IPostHttpHandler {
    private static final String TAG = UpdateDeviceInfoCallback.class.getSimpleName();

    @Override
    public BasicRequest getMyRequestBody() {
        return ReqDeviceInfo.getInstance();
    }

    @Override
    public String getMyAPI() {
        return "updateDeviceInfo";
    }

    @Override
    public BasicResponse parseMyResponse(String jsonString) {
        return BasicResponse.toObject(jsonString, BasicResponse.class);
    }

    @Override
    public void processMyResponse(BasicResponse theObjToProcess) {
        // A null reply is logged as null instead of throwing.
        DLog.d(TAG, "device info updated: " + (theObjToProcess != null ? theObjToProcess.getReturnCode() : null));
    }
}
