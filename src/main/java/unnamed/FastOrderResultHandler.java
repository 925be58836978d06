/*
 * Reacts to the preview-loaded message by marking the fragment loaded and redrawing it. Every
 * other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.fastorder.FastOrderResultFragment;
import com.tellazo.personal.misc.WebService;

/**
 * The fast order's messages: the order's price and points were previewed.
 */
public class FastOrderResultHandler extends Handler {
    private final FastOrderResultFragment fragment;

    public FastOrderResultHandler(FastOrderResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // getView() is null once the fragment's view is gone, so a late reply does not touch a
        // destroyed layout.
        if (msg.what == WebService.MSG_LOAD_PRODUCT_INFO_PREVIEW_OK && fragment.getView() != null) {
            // Set before refreshView so the redraw runs with the loaded flag already on.
            FastOrderResultFragment.markLoaded(fragment);
            FastOrderResultFragment.refreshView(fragment);
        }
    }
}
