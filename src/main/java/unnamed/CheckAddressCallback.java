/*
 * Callback for BasicPostAsyncHttp that asks the server whether it delivers to the address being
 * entered. It builds the request from the activity's recipient at send time and parses a plain
 * BasicResponse. On success it sends MSG_CHECK_ADDRESS_OK to the activity's handler.
 */
package unnamed;

import android.os.Handler;

import com.tellazo.personal.activity.adress.CreateRecipientActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.json.customer.ReqCheckAddress;

/**
 * "checkAddress": the server checks that it delivers to the address typed in; a refusal shows its message.
 */
public class CheckAddressCallback implements BasicPostAsyncHttp.IPostHttpHandler {
    private final CreateRecipientActivity activity;

    public CheckAddressCallback(CreateRecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public BasicRequest getMyRequestBody() {
        // The recipient is read when the request body is built, so the check covers the address as
        // typed at that moment.
        Recipient r = CreateRecipientActivity.getRecipient(activity);
        // Only the combined full address is sent; no other recipient field goes to the server.
        return new ReqCheckAddress(r.getFullAddress());
    }

    @Override
    public String getMyAPI() {
        return "checkAddress";
    }

    @Override
    public BasicResponse parseMyResponse(String jsonString) {
        return BasicResponse.toObject(jsonString, BasicResponse.class);
    }

    @Override
    public void processMyResponse(BasicResponse theObjToProcess) {
        // This runs only for an accepted check, and the response content is not read. Refusals
        // never reach this method.
        CreateRecipientActivity.getHandler(activity).sendEmptyMessage(CreateRecipientActivity.MSG_CHECK_ADDRESS_OK);
    }
}
