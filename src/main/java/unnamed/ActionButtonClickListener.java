/*
 * Each instance serves one row of one of two adapters, the adapter being chosen by the
 * constructor. On a tap it reads that adapter's current listener and action type through static
 * accessors and passes them the stored position.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.adapter.MyOrderDetailExpandableListAdapter;
import com.tellazo.personal.adapter.MyOrderDetailActionListener;
import com.tellazo.personal.adapter.ProductListAdapter;

/**
 * A row's action button: tells the adapter's callback which row and which action.
 */
public class ActionButtonClickListener implements View.OnClickListener {
    /**
     * Exactly one of the two adapters is set; the other stays null, and that is what picks the
     * branch in onClick.
     */
    private ProductListAdapter productAdapter;
    private MyOrderDetailExpandableListAdapter orderAdapter;
    /**
     * A row position for the product list and a group position for the order detail.
     */
    private final int position;

    public ActionButtonClickListener(ProductListAdapter adapter, int position) {
        this.productAdapter = adapter;
        this.position = position;
    }

    public ActionButtonClickListener(MyOrderDetailExpandableListAdapter adapter, int groupPosition) {
        this.orderAdapter = adapter;
        this.position = groupPosition;
    }

    @Override
    public void onClick(View v) {
        if (productAdapter != null) {
            // The listener and action type are read at click time, not stored, so changes made to
            // the adapter after the row was bound still apply.
            ProductListAdapter.IActionOnClickListener listener = ProductListAdapter.actionListenerOf(productAdapter);
            if (listener != null) {
                listener.onActionButtonClick(position, ProductListAdapter.actionTypeOf(productAdapter));
            }
        } else {
            // Reached whenever productAdapter is null, that is, when the order-detail constructor
            // was used.
            MyOrderDetailActionListener listener =
                    MyOrderDetailExpandableListAdapter.getActionListener(orderAdapter);
            if (listener != null) {
                listener.onActionButtonClick(position, MyOrderDetailExpandableListAdapter.getActionType(orderAdapter));
            }
        }
    }
}
