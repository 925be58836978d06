/*
 * A Runnable that, when run, asks the fragment to send its WeChat web page share with the flag
 * fixed at construction. The share can therefore be posted to run later.
 */
package unnamed;

import com.tellazo.personal.activity.shoppingcart.ProductInfoShareFragment;

/**
 * Shares the product's page to WeChat (a chat, or the moments when isSceneSession).
 */
public class ShareTask implements Runnable {
    private final ProductInfoShareFragment fragment;
    private final boolean isSceneSession;

    public ShareTask(ProductInfoShareFragment fragment, boolean isSceneSession) {
        this.fragment = fragment;
        this.isSceneSession = isSceneSession;
    }

    @Override
    public void run() {
        ProductInfoShareFragment.sendWeixinWebpage(fragment, isSceneSession);
    }
}
