/*
 * Checks the promo code typed in a cart row against checkPromoCode and records the result on the
 * adapter. The body holds the row's item id and trimmed code. A ResCheckPromoCode reply sets the
 * row's verified flag and stored code, the adapter's discount and the cart activity's discount,
 * then tells the cart handler that the voucher changed.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.adapter.ShoppingCartExpandableListAdapter;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.net.BasicPostAsyncHttp;

import java.math.BigDecimal;

/**
 * Checks a cart item's voucher code (checkPromoCode); a valid code marks the item verified and
 * takes its discount off the order.
 */
public class VerifyItemTask extends BasicPostAsyncHttp {

    /**
     * The body: the cart item and the code.
     */
    public static class ReqCheckPromoCode extends BasicRequest {
        String itemId;
        String promoCode;
    }

    /**
     * The reply: the discount the code gives.
     */
    public static class ResCheckPromoCode extends BasicResponse {
        BigDecimal discount;
    }

    public VerifyItemTask(final ShoppingCartExpandableListAdapter adapter, final Context context,
            final CartChildViewHolder holder, final int position) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                ReqCheckPromoCode request = new ReqCheckPromoCode();
                // The item is looked up by row position among the adapter's groups and is cast to
                // OrderProductItem.
                request.itemId = ((OrderProductItem) ShoppingCartExpandableListAdapter.getGroups(adapter).get(position)).getItemId();
                // The code is read again when the body is built, so it is the field's text at send
                // time.
                request.promoCode = holder.codeEdit.getText().toString().trim();
                return request;
            }

            @Override
            public String getMyAPI() {
                return "checkPromoCode";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResCheckPromoCode.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // Any other reply type, including null, leaves the row unverified and changes
                // nothing.
                if (!(theObjToProcess instanceof ResCheckPromoCode)) {
                    return;
                }
                BigDecimal discount = ((ResCheckPromoCode) theObjToProcess).discount;
                // The per-row arrays use the same position as the groups list, and 1 marks the row
                // verified.
                ShoppingCartExpandableListAdapter.getVerifiedFlags(adapter)[position] = 1;
                ShoppingCartExpandableListAdapter.getVerifyCodes(adapter)[position] = holder.codeEdit.getText().toString().trim();
                ShoppingCartExpandableListAdapter.setDiscount(adapter, discount);
                // The discount is applied to the activity only when this task runs with the cart
                // activity as its context and the reply carries a discount. The adapter takes the
                // discount even when it is null.
                if (context instanceof ShoppingCartActivity && discount != null) {
                    ((ShoppingCartActivity) context).discount(discount);
                }
                adapter.handler.sendEmptyMessage(ShoppingCartHandler.MSG_VOUCHER_CHANGED);
            }
        });
    }
}
