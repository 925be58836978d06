/*
 * Subclasses BasicPostAsyncHttp without changing its behaviour, and forwards the context and a
 * callback such as LoadAddressCallback to the base constructor.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the address list of the address manager. The body, API name and handling come from its callback.
 */
public class LoadAddressListTask extends BasicPostAsyncHttp {

    public LoadAddressListTask(Context context, AdressManagerActivity activity, IPostHttpHandler callback) {
        super(context, callback);
    }
}
