/*
 * Adds nothing to BasicPostAsyncHttp: the context and callback go to the base constructor, which
 * runs the request.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * The home screen's hot-products request; its callback supplies body, API and handling.
 */
public class LoadHomeDataRequest extends BasicPostAsyncHttp {

    public LoadHomeDataRequest(Context context, HomeActivity activity, IPostHttpHandler callback) {
        super(context, callback);
    }
}
