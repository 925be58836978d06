/*
 * Binds each coupon into a single row layout and fills in its money, type, name, city, rules and
 * date texts. The row whose position equals getSelectedPosition() gets the blue check icon, and
 * all other rows get the plain one. Available coupons (flag "Y") take a text tint and background
 * drawable chosen by their colour type. Any other flag greys every text and hides the name and the
 * check icon.
 */
package com.tellazo.personal.retail.recycleViewUtils.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;

import java.util.List;

public class RetailCouponAdapter extends CommonAdapter<Coupon> {

    public RetailCouponAdapter(Context context, int layoutId, List<Coupon> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final Coupon coupon, final int position) {

        holder.setText(R.id.txtView_promo_money, coupon.getPromoMoney());
        holder.setText(R.id.txtView_promo_type, coupon.getPromoType());
        holder.setText(R.id.txtView_promo_name, coupon.getPromoName());
        holder.setText(R.id.txtView_promo_city_name, coupon.getCityName());
        holder.setText(R.id.txtView_promo_rules, coupon.getPromoDescribe());
        holder.setText(R.id.txtView_promo_from_date, coupon.getFormDate());
        holder.setText(R.id.txtView_promo_thru_date, coupon.getThruDate());
        // The comparison runs on every bind, so after the selected position changes, a row's icon
        // updates only when that row is rebound.
        if(position == getSelectedPosition()){
            holder.setImageResource(R.id.img_check,R.mipmap.cart_selection_blue);
        }else {
            holder.setImageResource(R.id.img_check,R.mipmap.cart_selection);
        }


        // Because the literal comes first in equals, a null availability flag counts as
        // unavailable instead of throwing.
        if ("Y".equals(coupon.getAvailable())) {
            // A null colour type, or one other than red, blue or green, leaves the text colours
            // and background untouched.
            if (coupon.getPromoTypes() != null) {
                switch (coupon.getPromoTypes()) {
                    // Each colour case tints the money and currency texts and swaps the coupon
                    // background for the matching drawable.
                    case "red":

                        ((TextView)holder.getView(R.id.txtView_promo_yuan)).setTextColor(Color.parseColor("#e60012"));
                        ((TextView) holder.getView(R.id.txtView_promo_money)).setTextColor(Color.parseColor("#e60012"));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.coupon_red);
                        holder.getView(R.id.ll_coupon_bg).setBackgroundDrawable(drawable);

                        break;
                    case "blue":
                        ((TextView)holder.getView(R.id.txtView_promo_yuan)).setTextColor(Color.parseColor("#1f9ad4"));
                        ((TextView) holder.getView(R.id.txtView_promo_money)).setTextColor(Color.parseColor("#1f9ad4"));
                        Drawable drawable2 = MyApplication.app().getResources().getDrawable(R.drawable.coupon_blue);
                        holder.getView(R.id.ll_coupon_bg).setBackgroundDrawable(drawable2);
                        break;
                    case "green":
                        ((TextView) holder.getView(R.id.txtView_promo_yuan)).setTextColor(Color.parseColor("#1bb065"));
                        ((TextView) holder.getView(R.id.txtView_promo_money)).setTextColor(Color.parseColor("#1bb065"));
                        Drawable drawable3 = MyApplication.app().getResources().getDrawable(R.drawable.coupon_green);
                        holder.getView(R.id.ll_coupon_bg).setBackgroundDrawable(drawable3);
                        break;
                }
            }
        } else {
            // 不可用的优惠券置灰，并隐藏名称和选择框
            ((TextView) holder.getView(R.id.txtView_promo_name)).setTextColor(Color.parseColor("#999999"));
            ((TextView) holder.getView(R.id.txtView_promo_money)).setTextColor(Color.parseColor("#999999"));
            ((TextView) holder.getView(R.id.txtView_promo_yuan)).setTextColor(Color.parseColor("#999999"));
            ((TextView) holder.getView(R.id.txtView_promo_city_name)).setTextColor(Color.parseColor("#999999"));
            ((TextView) holder.getView(R.id.txtView_promo_from_date)).setTextColor(Color.parseColor("#999999"));
            ((TextView) holder.getView(R.id.txtView_promo_type)).setTextColor(Color.parseColor("#999999"));
            ((TextView) holder.getView(R.id.txtView_promo_rules)).setTextColor(Color.parseColor("#999999"));
            ((TextView) holder.getView(R.id.txtView_promo_thru_date)).setTextColor(Color.parseColor("#999999"));
            ((TextView) holder.getView(R.id.txtView_promo_name)).setVisibility(View.GONE);
            // Hiding the check icon means an unavailable coupon never shows a selection mark, even
            // at the selected position.
            holder.getView(R.id.img_check).setVisibility(View.GONE);
        }
    }
    public void setSelectCouponListener(SelectCouponListener selectCouponListener) {
        this.selectCouponListener = selectCouponListener;
    }

    private SelectCouponListener selectCouponListener;

    /**
     * Callback that carries a chosen coupon together with its row position.
     */
    public interface SelectCouponListener{
        void onSelectCoupon(Coupon coupon,int position);
    }
}
