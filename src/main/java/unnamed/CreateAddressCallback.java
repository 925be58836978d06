/*
 * Request callback for the address form, used by BasicPostAsyncHttp: it builds the body from the
 * activity's Recipient, names the API, parses a plain BasicResponse and reports success to the
 * activity's handler. The message sent depends on the activity's hasRecipient flag, so one
 * callback serves both create and edit.
 */
package unnamed;

import android.os.Handler;

import com.tellazo.personal.activity.adress.CreateRecipientActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.entity.customer.Recipient;

/**
 * "newRecipient": creates the address, or saves it when it already has an id (edit).
 */
public class CreateAddressCallback implements BasicPostAsyncHttp.IPostHttpHandler {
    private final CreateRecipientActivity activity;

    public CreateAddressCallback(CreateRecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public BasicRequest getMyRequestBody() {
        // The recipient has to be set before the task runs; a null one throws a
        // NullPointerException on the next line.
        Recipient r = CreateRecipientActivity.getRecipient(activity);
        return AddressRequests.of(r, r.getIsDefaultAddress());
    }

    @Override
    public String getMyAPI() {
        return "newRecipient";
    }

    @Override
    public BasicResponse parseMyResponse(String jsonString) {
        // Parsed only as the base BasicResponse; no fields of a subclass are read.
        return BasicResponse.toObject(jsonString, BasicResponse.class);
    }

    @Override
    public void processMyResponse(BasicResponse theObjToProcess) {
        // hasRecipient true sends MSG_EDIT_ADDRESS_OK, false sends MSG_CREATE_ADDRESS_OK, as an
        // empty message with no data attached.
        CreateRecipientActivity.getHandler(activity).sendEmptyMessage(activity.hasRecipient
                ? CreateRecipientActivity.MSG_EDIT_ADDRESS_OK : CreateRecipientActivity.MSG_CREATE_ADDRESS_OK);
    }
}
