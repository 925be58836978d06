/*
 * POST task for deleting an address; it passes its context and IPostHttpHandler straight to
 * BasicPostAsyncHttp.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Deletes one address of the address manager. The body, API name and handling come from its callback.
 */
public class DeleteAddressTask extends BasicPostAsyncHttp {

    public DeleteAddressTask(Context context, AdressManagerActivity activity, IPostHttpHandler callback) {
        super(context, callback);
    }
}
