/*
 * A BasicPostAsyncHttp driven entirely by the given callback; the class adds no behavior of its
 * own.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.adress.CreateRecipientActivity;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Checks that the new address can be delivered to. The body, API name and handling come from its callback.
 */
public class CheckAddressTask extends BasicPostAsyncHttp {

    public CheckAddressTask(Context context, CreateRecipientActivity activity, IPostHttpHandler callback) {
        super(context, callback);
    }
}
