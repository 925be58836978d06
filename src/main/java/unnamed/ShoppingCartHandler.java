/*
 * One handler type serves two owners, chosen by the constructor. Built with the cart adapter, it
 * refreshes the rows on MSG_VOUCHER_CHANGED. Built with the fragment, the adapter stays null and
 * every message goes to Handler's default handleMessage, which does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseExpandableListAdapter;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartOperateFragment;
import com.tellazo.personal.adapter.ShoppingCartExpandableListAdapter;

/**
 * The cart list's messages (a voucher checked or dropped: the rows are shown again), and the
 * cart-item popup's.
 */
public class ShoppingCartHandler extends Handler {
    static final int MSG_VOUCHER_CHANGED = 1;

    private ShoppingCartExpandableListAdapter adapter;
    private ShoppingCartOperateFragment fragment;

    public ShoppingCartHandler(ShoppingCartExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    public ShoppingCartHandler(ShoppingCartOperateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The refresh needs both this code and a non-null adapter; anything else goes to super.
        if (msg.what == MSG_VOUCHER_CHANGED && adapter != null) {
            ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
        } else {
            super.handleMessage(msg);
        }
    }
}
