/*
 * Posts an empty request to the getCurrentDate API with no progress indicator and parses the reply
 * as ResGetSystemParam. It copies only that reply's current date into the shared ResGetSystemParam
 * instance. It then sends the optional handler MSG_GET_SYSTEM_PARAMETERS_OK, the same message the
 * system parameter load uses.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.misc.WebService;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the server's date (getCurrentDate) into the system parameters, then tells the handler as
 * the system parameters' task does.
 */
public class CurrentDateTask extends BasicPostAsyncHttp {

    public CurrentDateTask(Context context, final Handler handler) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                return new BasicRequest();
            }

            @Override
            public String getMyAPI() {
                return "getCurrentDate";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResGetSystemParam.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // The message below is sent even when the parsed reply is not a ResGetSystemParam;
                // the type check guards only the stored date.
                if (theObjToProcess instanceof ResGetSystemParam) {
                    ResGetSystemParam.getInstance().setCurrentDate(((ResGetSystemParam) theObjToProcess).getCurrentDate());
                }
                // A null handler is allowed: the date is still stored and only the notification is
                // skipped.
                if (handler != null) {
                    handler.sendEmptyMessage(WebService.MSG_GET_SYSTEM_PARAMETERS_OK);
                }
            }
        });
    }

    /**
     * The date loads in the background, so no progress dialog covers the screen.
     */
    @Override
    protected boolean isShowProgress() {
        return false;
    }
}
