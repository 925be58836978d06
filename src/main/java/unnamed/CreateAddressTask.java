/*
 * POST task for saving a new or edited address; it passes its context and IPostHttpHandler
 * straight to BasicPostAsyncHttp.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.adress.CreateRecipientActivity;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Saves the new or edited address. The body, API name and handling come from its callback.
 */
public class CreateAddressTask extends BasicPostAsyncHttp {

    public CreateAddressTask(Context context, CreateRecipientActivity activity, IPostHttpHandler callback) {
        super(context, callback);
    }
}
