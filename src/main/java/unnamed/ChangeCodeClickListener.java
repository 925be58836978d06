/*
 * Undoes the voucher check of one cart item. It resets the adapter's per-item arrays at the item's
 * position and clears the code field. It hands the discount back to the cart screen, clears the
 * adapter's discount, and tells the cart handler that the voucher changed.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.adapter.ShoppingCartExpandableListAdapter;

import java.math.BigDecimal;

/**
 * "Change code" on a verified cart item: drops its voucher and its discount, so another code can
 * be entered.
 */
public class ChangeCodeClickListener implements View.OnClickListener {
    private final ShoppingCartExpandableListAdapter adapter;
    private final int position;
    private final CartChildViewHolder holder;
    /**
     * The discount this item's voucher added. It may be null, and then no discount is handed back
     * to the cart screen.
     */
    private final BigDecimal discount;

    public ChangeCodeClickListener(ShoppingCartExpandableListAdapter adapter, int position, CartChildViewHolder holder,
            BigDecimal discount) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.discount = discount;
    }

    @Override
    public void onClick(View v) {
        // The position indexes both per-item arrays, so it must be within their length. A flag of
        // 0 and an empty code put the item back in its unchecked state.
        ShoppingCartExpandableListAdapter.getVerifiedFlags(adapter)[position] = 0;
        ShoppingCartExpandableListAdapter.getVerifyCodes(adapter)[position] = "";
        holder.codeEdit.setText("");
        Context context = ShoppingCartExpandableListAdapter.getContext(adapter);
        // dropDiscount runs only when the adapter's context is the cart screen and a discount
        // exists. If either is missing, only the adapter's own state is reset.
        if (context instanceof ShoppingCartActivity && discount != null) {
            ((ShoppingCartActivity) context).dropDiscount(discount);
        }
        // The discount is cleared even when the cart screen was not told, so the adapter never
        // keeps the discount that was dropped.
        ShoppingCartExpandableListAdapter.setDiscount(adapter, null);
        // The handler is notified last, after every field is reset, so whatever it refreshes reads
        // the cleared state.
        adapter.handler.sendEmptyMessage(ShoppingCartHandler.MSG_VOUCHER_CHANGED);
    }
}
