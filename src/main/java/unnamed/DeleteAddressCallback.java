/*
 * Request callback that deletes one saved address: the body carries the address id and the current
 * customer's login id from AddressRequests, the API is deleteAddress, and the reply is parsed as a
 * plain BasicResponse. A processed response sends AddressHandler.MSG_DELETED to the address
 * manager's handler.
 */
package unnamed;

import android.os.Handler;

import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.entity.json.customer.ReqNewRecipient;

/**
 * "deleteAddress": removes the address with this id.
 */
public class DeleteAddressCallback implements BasicPostAsyncHttp.IPostHttpHandler {
    private final AdressManagerActivity activity;
    private final String addressId;

    public DeleteAddressCallback(AdressManagerActivity activity, String addressId) {
        this.activity = activity;
        this.addressId = addressId;
    }

    @Override
    public BasicRequest getMyRequestBody() {
        // ReqNewRecipient serves as the body type here, with the address id and login id set
        // through its builder.
        return new ReqNewRecipient.Builder().setAddressId(addressId).setCustomerLoginId(AddressRequests.customerLoginId()).build();
    }

    @Override
    public String getMyAPI() {
        return "deleteAddress";
    }

    @Override
    public BasicResponse parseMyResponse(String jsonString) {
        return BasicResponse.toObject(jsonString, BasicResponse.class);
    }

    @Override
    public void processMyResponse(BasicResponse theObjToProcess) {
        // An empty message: the handler receives only the MSG_DELETED code, neither the id nor the
        // response.
        AdressManagerActivity.getHandler(activity).sendEmptyMessage(AddressHandler.MSG_DELETED);
    }
}
