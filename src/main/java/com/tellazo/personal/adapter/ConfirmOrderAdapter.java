/*
 * Binds each OrderInfo's cart item to a row showing its name, price, image, delivery plan and
 * quantities. It then either hides the coupon row or shows it with the chosen coupon or a prompt.
 * Taps on the coupon row go to ChooseCouponListener, split into vendor and non-vendor callbacks by
 * the item's isVendorProduct flag. The listener is read only at tap time, so it can be set after
 * binding.
 */
package com.tellazo.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.CartItem;
import com.tellazo.personal.model.entity.CartItemPromo;
import com.tellazo.personal.model.entity.OrderInfo;
import com.tellazo.personal.utils.AppLocalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an order to confirm (renew, quick buy): one cart item each, with its delivery plan and
 * its coupon. A tap on the coupon row asks the listener to choose a coupon for the item (with the
 * ids of the item's promotions); a tap on the chosen coupon's cancel drops it. Vendor (courier)
 * items report through the vendor callbacks.
 */
public class ConfirmOrderAdapter extends RecyclerView.Adapter<ConfirmOrderAdapter.ConfirmOrderVH> {
    private final List<OrderInfo> orderInfos;
    /** The city of the order: the coupons offered are those of this city. */
    private final String cityCode;
    private ChooseCouponListener chooseCouponListener;

    public ConfirmOrderAdapter(List<OrderInfo> orderInfos, String cityCode) {
        // A null list is replaced by an empty one, so getItemCount and get never see null.
        this.orderInfos = orderInfos == null ? new ArrayList<OrderInfo>() : orderInfos;
        this.cityCode = cityCode;
    }

    public void setChooseCouponListener(ChooseCouponListener chooseCouponListener) {
        this.chooseCouponListener = chooseCouponListener;
    }

    @Override
    public ConfirmOrderVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConfirmOrderVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confirm_order_orders, parent, false));
    }

    @Override
    public void onBindViewHolder(ConfirmOrderVH holder, final int position) {
        final int index = position;
        OrderInfo info = orderInfos.get(position);
        final CartItem item = info.cartItem;
        // A row with no cart item is left with whatever it showed before, because nothing is
        // bound.
        if (item == null) {
            return;
        }
        // Only the exact value "Y" marks a vendor item, so null or any other value takes the
        // non-vendor path.
        final boolean vendor = "Y".equals(item.isVendorProduct);
        holder.tvName.setText(item.productName);
        holder.tvPrice.setText("¥" + item.price);
        Glide.with(MyApplication.app()).load(AppLocalUtils.getFullImgUrl(item.itemImg)).into(holder.imgProduct);
        if (vendor) {
            holder.tvSendInfo.setVisibility(View.GONE);
        } else {
            holder.tvSendInfo.setVisibility(View.VISIBLE);
            // The delivery line reads the ship module, then the start date, "至" ("to") and the end
            // date, for example "Weekly  2 至 9" when those are the values.
            holder.tvSendInfo.setText(item.shipModuleName + "  " + item.startDate + " 至 " + item.endate);
        }
        // The quantity line reads "每次 unitQuantity 份，共 totalQuantity 份", meaning that many per
        // delivery and that many in all.
        holder.tvQuantity.setText("每次" + item.unitQuantity + "份，共" + item.totalQuantity + "份");

        final String promotionIds = promotionIds(info.itemPromo);
        // The coupon row is hidden only when the item has no promotion ids and no chosen coupon.
        // The early return then skips setting the click handlers, which is harmless because the
        // hidden row cannot be tapped.
        if (TextUtils.isEmpty(promotionIds) && item.coupon == null) {
            holder.llCoupon.setVisibility(View.GONE);
            return;
        }
        holder.llCoupon.setVisibility(View.VISIBLE);
        // With a coupon chosen, the row shows its name and discount, such as "Name -¥5", plus a
        // cancel control. Without one, it shows the prompt "选择优惠券" ("choose a coupon") and hides
        // the cancel control.
        if (item.coupon != null) {
            holder.tvCoupon.setText(item.coupon.getPromoName() + " -¥" + item.coupon.getPromoMoney());
            holder.tvCouponCancel.setVisibility(View.VISIBLE);
        } else {
            holder.tvCoupon.setText("选择优惠券");
            holder.tvCouponCancel.setVisibility(View.GONE);
        }
        // promotionIds is captured when the row binds, so the listener receives the ids that were
        // current at that bind.
        holder.tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseCouponListener == null) {
                    return;
                }
                if (vendor) {
                    chooseCouponListener.onVendorChooseClick(index, promotionIds);
                } else {
                    chooseCouponListener.onChooseClick(index, promotionIds);
                }
            }
        });
        holder.tvCouponCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseCouponListener == null) {
                    return;
                }
                if (vendor) {
                    chooseCouponListener.onVendorConponCancelClick(index);
                } else {
                    chooseCouponListener.onConponCancelClick(index);
                }
            }
        });
    }

    /**
     * Joins the non-empty productPromoId values with commas and skips null promotions. For
     * example, promotions with ids "12", null, "" and "34" give "12,34". A null or empty list
     * gives "", which onBindViewHolder treats as having no promotions.
     */
    private static String promotionIds(List<CartItemPromo> promos) {
        if (promos == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (CartItemPromo promo : promos) {
            if (promo != null && !TextUtils.isEmpty(promo.productPromoId)) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(promo.productPromoId);
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return orderInfos.size();
    }


    /**
     * Looks up each child view once per inflated row, so onBindViewHolder only sets values.
     */
    static class ConfirmOrderVH extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        TextView tvName, tvPrice, tvSendInfo, tvQuantity, tvCoupon, tvCouponCancel;
        View llCoupon;

        ConfirmOrderVH(View itemView) {
            super(itemView);
            imgProduct = (ImageView) itemView.findViewById(R.id.imgview_item_confirm_order_product_img);
            tvName = (TextView) itemView.findViewById(R.id.txtview_item_confirm_order_product_name);
            tvPrice = (TextView) itemView.findViewById(R.id.txtview_item_confirm_order_product_price);
            tvSendInfo = (TextView) itemView.findViewById(R.id.txtview_item_confirm_order_send_time);
            tvQuantity = (TextView) itemView.findViewById(R.id.txtview_item_confirm_order_total_amount);
            llCoupon = itemView.findViewById(R.id.ll_item_confirm_order_promotion);
            tvCoupon = (TextView) itemView.findViewById(R.id.txtview_item_confirm_order_coupon);
            tvCouponCancel = (TextView) itemView.findViewById(R.id.txtview_item_confirm_order_coupon_cancel);
        }
    }

    /**
     * The confirming screen chooses or drops the coupon of the item at a position.
     */
    public interface ChooseCouponListener {
        void onChooseClick(int position, String productPromotionId);

        void onVendorChooseClick(int position, String productPromotionId);

        void onConponCancelClick(int position);

        void onVendorConponCancelClick(int position);
    }
}
