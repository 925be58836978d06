/*
 * The request body, API name and reply handling all come from the callback passed to the
 * superclass, such as SetDefaultAddressCallback; this class adds nothing of its own.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Makes one address of the address manager the default. The body, API name and handling come from its callback.
 */
public class SetDefaultAddressTask extends BasicPostAsyncHttp {

    public SetDefaultAddressTask(Context context, AdressManagerActivity activity, IPostHttpHandler callback) {
        super(context, callback);
    }
}
