/*
 * Posts whatever the given callback describes, with the progress display turned off. The activity
 * argument is not stored, so every request detail and reply step comes from the callback.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Checkout: the request of the points the user can spend; its callback supplies the rest.
 */
public class PointsLoader extends BasicPostAsyncHttp {

    public PointsLoader(Context context, ShoppingCartActivity activity, IPostHttpHandler callback) {
        super(context, callback);
    }

    @Override
    protected boolean isShowProgress() {
        // Returning false here is the only change to the base class's behaviour.
        return false;
    }
}
