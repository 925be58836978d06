/*
 * Request handler for the address manager. It builds a ReqGetAddressList with the login id from
 * AddressRequests and parses the getAddressList reply into ResGetAddressList. The result goes to
 * the activity's handler as MSG_LIST_LOADED.
 */
package unnamed;

import android.os.Handler;

import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.entity.json.customer.ReqGetAddressList;
import com.tellazo.personal.entity.json.customer.ResGetAddressList;

/**
 * "getAddressList": the logged-in customer's addresses, handed to the address handler.
 */
public class LoadAddressCallback implements BasicPostAsyncHttp.IPostHttpHandler {
    private final AdressManagerActivity activity;

    public LoadAddressCallback(AdressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public BasicRequest getMyRequestBody() {
        return new ReqGetAddressList(AddressRequests.customerLoginId());
    }

    @Override
    public String getMyAPI() {
        return "getAddressList";
    }

    @Override
    public BasicResponse parseMyResponse(String jsonString) {
        return BasicResponse.toObject(jsonString, ResGetAddressList.class);
    }

    @Override
    public void processMyResponse(BasicResponse theObjToProcess) {
        Handler handler = AdressManagerActivity.getHandler(activity);
        // The parsed response is sent as the message object without a type check, so
        // AddressHandler receives whatever parseMyResponse returned. Sending through the handler
        // moves that work onto the handler's thread.
        handler.sendMessage(handler.obtainMessage(AddressHandler.MSG_LIST_LOADED, theObjToProcess));
    }
}
