/*
 * POST task for deleting a cart item; it passes its context and IPostHttpHandler straight to
 * BasicPostAsyncHttp.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * The request that deletes the cart item chosen; its callback supplies the rest.
 */
public class DeleteProductTask extends BasicPostAsyncHttp {

    public DeleteProductTask(Context context, ShoppingCartActivity activity, IPostHttpHandler callback) {
        super(context, callback);
    }
}
