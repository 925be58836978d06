/*
 * Checks a cart item's voucher code before any network call. An empty code, or one the adapter
 * reports as already used in the cart, shows a message and stops. Otherwise verifyItem runs for
 * this row's position with the same view holder.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.adapter.ShoppingCartExpandableListAdapter;

/**
 * A cart item's voucher code entered: checked when it is new in this cart.
 */
public class VerifyClickListener implements View.OnClickListener {
    private final ShoppingCartExpandableListAdapter adapter;
    private final int position;
    private final CartChildViewHolder holder;

    public VerifyClickListener(ShoppingCartExpandableListAdapter adapter, int position, CartChildViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a code of only spaces counts as empty and codes that differ only in
        // surrounding spaces count as duplicates.
        String code = holder.codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            UIUtil.showMessage(v.getContext(), "请输入优惠码");
            return;
        }
        if (!adapter.isVerifyCodeUnique(code)) {
            UIUtil.showMessage(v.getContext(), "该优惠码已使用");
            return;
        }
        ShoppingCartExpandableListAdapter.verifyItem(adapter, position, holder);
    }
}
