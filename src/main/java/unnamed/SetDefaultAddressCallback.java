/*
 * Supplies everything a BasicPostAsyncHttp call needs to make one recipient the default: the
 * request body, the API name, the reply parsing and the action on success. On success it posts
 * MSG_DEFAULT_SET with the recipient to the address manager's Handler.
 */
package unnamed;

import android.os.Handler;

import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.entity.customer.Recipient;

/**
 * "setDefaultAddress": makes this recipient's address the default one.
 */
public class SetDefaultAddressCallback implements BasicPostAsyncHttp.IPostHttpHandler {
    private final AdressManagerActivity activity;
    private final Recipient recipient;

    public SetDefaultAddressCallback(AdressManagerActivity activity, Recipient recipient) {
        this.activity = activity;
        this.recipient = recipient;
    }

    @Override
    public BasicRequest getMyRequestBody() {
        // AddressRequests.of builds the body from this recipient with the flag "Y".
        return AddressRequests.of(recipient, "Y");
    }

    @Override
    public String getMyAPI() {
        return "setDefaultAddress";
    }

    @Override
    public BasicResponse parseMyResponse(String jsonString) {
        // The reply is parsed as a plain BasicResponse, and none of its fields are read.
        return BasicResponse.toObject(jsonString, BasicResponse.class);
    }

    @Override
    public void processMyResponse(BasicResponse theObjToProcess) {
        Handler handler = AdressManagerActivity.getHandler(activity);
        // The message carries the recipient, not the reply, so the screen learns which address
        // became the default.
        handler.sendMessage(handler.obtainMessage(AddressHandler.MSG_DEFAULT_SET, recipient));
    }
}
