/*
 * Posts an empty BasicRequest to getSystemParam without a progress dialog and parses the reply
 * into the shared ResGetSystemParam instance. Once the reply is processed, the optional handler
 * receives MSG_GET_SYSTEM_PARAMETERS_OK. With a null handler, the parameters are still stored but
 * nobody is told.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.misc.WebService;
import com.tellazo.personal.net.BasicPostAsyncHttp;

import java.lang.reflect.Type;

/**
 * Loads the system parameters (getSystemParam) into the app's one ResGetSystemParam.
 */
public class SystemParametersTask extends BasicPostAsyncHttp {

    public SystemParametersTask(Context context, final Handler handler) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                return new BasicRequest();
            }

            @Override
            public String getMyAPI() {
                return "getSystemParam";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                // The InstanceCreator returns ResGetSystemParam.getInstance(), so Gson fills the
                // existing shared instance instead of building a new one. Code already holding
                // that instance sees the new values, and fields missing from the JSON keep their
                // previous values.
                return new GsonBuilder().registerTypeAdapter(ResGetSystemParam.class, new InstanceCreator<ResGetSystemParam>() {
                    @Override
                    public ResGetSystemParam createInstance(Type type) {
                        return ResGetSystemParam.getInstance();
                    }
                }).create().fromJson(jsonString, ResGetSystemParam.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                if (handler != null) {
                    handler.sendEmptyMessage(WebService.MSG_GET_SYSTEM_PARAMETERS_OK);
                }
            }
        });
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }
}
