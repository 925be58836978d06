/*
 * Positive button of the delete dialog: dismisses it, then calls the activity's deleteProduct.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

/**
 * "Delete this item?" confirmed.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final ShoppingCartActivity activity;

    public DeleteConfirmListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog is closed before the delete work starts.
        dialog.dismiss();
        activity.deleteProduct();
    }
}
