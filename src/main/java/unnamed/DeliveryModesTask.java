/*
 * Background POST to findShipModelList that saves the raw JSON reply to a file and loads the modes
 * back from it. parseMyResponse writes the string before parsing it, processMyResponse reads the
 * file back through Utils and, if a handler was given, signals
 * WebService.MSG_GET_DELIVERY_MODE_OK. One context serves the request and the other the file
 * access.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.prodcut.ResFindShipModelList;
import com.tellazo.personal.misc.WebService;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.util.Utils;

/**
 * Loads the delivery modes (findShipModelList), keeps them in the app's file and list.
 */
public class DeliveryModesTask extends BasicPostAsyncHttp {

    public DeliveryModesTask(Context context, final Context fileContext, final Handler handler) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                return new BasicRequest();
            }

            @Override
            public String getMyAPI() {
                return "findShipModelList";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                // Saved before parsing, so the file holds the server text as received even if
                // toObject then throws.
                Utils.saveDeliveryModesToFile(fileContext, jsonString);
                return BasicResponse.toObject(jsonString, ResFindShipModelList.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // Reads the file written above; the parsed object passed in is not used here.
                Utils.loadDeliveryModesFromFile(fileContext);
                // The handler is optional; with null the modes are loaded without any message.
                if (handler != null) {
                    handler.sendEmptyMessage(WebService.MSG_GET_DELIVERY_MODE_OK);
                }
            }
        });
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }
}
