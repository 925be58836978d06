package unnamed;

import android.content.Context;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.misc.CartHelper;
import com.tellazo.personal.misc.VisitorHelper;

/**
 * "getShoppingCartCount" after a login: the number of products in the user's cart, which
 * CartHelper takes over (and announces when it changed). The cart's owner serves this name.
 */
public class LoadShoppingCartCountTask extends AccountPostTask {
    private final Context context;

    public LoadShoppingCartCountTask(VisitorHelper helper, Context context) {
        super(context, "getShoppingCartCount", new BasicRequest(), ResShoppingCartCount.class);
        this.context = context;
    }

    /** Nothing to load for when no screen context was left with VisitorHelper. */
    @Override
    public void run() {
        if (context != null) {
            super.run();
        }
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    @Override
    protected boolean isShowErrorMessageDirectly() {
        return false;
    }

    @Override
    protected void onResult(BasicResponse response) {
        CartHelper.getInstance().synchronizeNumber(context, ((ResShoppingCartCount) response).count);
    }

    static class ResShoppingCartCount extends BasicResponse {
        int count;
    }
}
