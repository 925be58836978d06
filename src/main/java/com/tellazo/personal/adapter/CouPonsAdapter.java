/*
 * Shows coupons in a RecyclerView, filling each row from a Coupon and styling it by two flags
 * fixed at construction: whether the list holds usable coupons, and whether it is the user's own
 * list rather than a picker. Usable coupons get a color theme from their type. Rows in the user's
 * own list get a "use now" action that posts a NoProductEvent on the RxBus and opens MainActivity.
 * Picker rows instead show a CheckBox whose changes post a ConponSelectEvent. Unusable coupons are
 * grayed out with both actions hidden, and the list passed in is read directly.
 */
package com.tellazo.personal.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.CouPonsVH;
import com.tellazo.personal.activity.ChooseCouponActivity;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.model.Event.ConponSelectEvent;
import com.tellazo.personal.model.Event.NoProductEvent;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

public class CouPonsAdapter extends RecyclerView.Adapter<CouPonsVH> {

    /**
     * Backing list; getItemCount and onBindViewHolder index straight into it, so the caller must
     * notify the adapter after changing it.
     */
    private ArrayList<Coupon> coupons;
    private LayoutInflater mLayoutInflater;
    /**
     * Chooses the usable or unusable branch in onBindViewHolder; it is fixed for the adapter's
     * life, so every row takes the same branch.
     */
    private boolean isAvailableCouPons;
    private RxBus mRxBus;
    /**
     * Only read when isAvailableCouPons is true: true shows the "use now" label, false shows the
     * selection CheckBox.
     */
    private boolean isMyCoupon;

    public CouPonsAdapter(ArrayList<Coupon> coupons, boolean isAvailableCouPons, boolean isMyCoupon) {
        this.coupons = coupons;
        // Built from the application context, so item views take the application's theme rather
        // than the hosting activity's.
        this.mLayoutInflater = LayoutInflater.from(MyApplication.app());
        this.isAvailableCouPons = isAvailableCouPons;
        this.isMyCoupon = isMyCoupon;
        this.mRxBus = RxBus.EventBus();
    }

    @Override
    public CouPonsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params to the row
        // root without adding it to the parent.
        View itemView = mLayoutInflater.inflate(R.layout.item_user_my_coupon, parent, false);
        return new CouPonsVH(itemView);
    }

    @Override
    public void onBindViewHolder(CouPonsVH holder, int position) {

        // Final so the click and check listeners below capture the coupon of this particular bind.
        final Coupon coupon = coupons.get(position);

        holder.promoMoney.setText(coupon.getPromoMoney());
        holder.promoType.setText(coupon.getPromoType());
        holder.promoName.setText(coupon.getPromoName());

        // The city line is hidden entirely when the city name is null or empty.
        if (TextUtils.isEmpty(coupon.getCityName())) {
            holder.promoCity.setVisibility(View.GONE);
        } else {
            holder.promoCity.setVisibility(View.VISIBLE);
            holder.promoCity.setText(coupon.getCityName());
        }

        holder.promoRules.setText(coupon.getPromoDescribe());
        // A null date shows the label followed by an empty value rather than the text "null".
        holder.promoFromDate.setText("开始使用时间：\t" + (coupon.getFormDate() == null ? "" : coupon.getFormDate()));
        holder.promothruDate.setText("截止使用时间：\t" + (coupon.getThruDate() == null ? "" : coupon.getThruDate()));

        if (isAvailableCouPons) {//可用优惠劵

            // A null or unrecognized type leaves the amount color and background as the layout or
            // this holder's previous bind left them.
            if (coupon.getPromoTypes() != null) {
                switch (coupon.getPromoTypes()) {
                    case "red":
                        holder.yuan.setTextColor(Color.parseColor("#e60012"));
                        holder.promoMoney.setTextColor(Color.parseColor("#e60012"));
                        Drawable red = MyApplication.app().getResources().getDrawable(R.drawable.coupon_red);
                        holder.llCouponBg.setBackgroundDrawable(red);
                        break;
                    case "blue":
                        holder.yuan.setTextColor(Color.parseColor("#1f9ad4"));
                        holder.promoMoney.setTextColor(Color.parseColor("#1f9ad4"));
                        Drawable blue = MyApplication.app().getResources().getDrawable(R.drawable.coupon_blue);
                        holder.llCouponBg.setBackgroundDrawable(blue);
                        break;
                    case "green":
                        holder.yuan.setTextColor(Color.parseColor("#1bb065"));
                        holder.promoMoney.setTextColor(Color.parseColor("#1bb065"));
                        Drawable green = MyApplication.app().getResources().getDrawable(R.drawable.coupon_green);
                        holder.llCouponBg.setBackgroundDrawable(green);
                        break;
                }
            }

            if (isMyCoupon) {//我的优惠劵（显示 “立即使用” 隐藏CheckBox）

                holder.useCoupon.setVisibility(View.GONE);
                holder.immediatelyUseCoupon.setVisibility(View.VISIBLE);

                // The whole coupon card acts as the "use now" button; the event is posted before
                // MainActivity is launched.
                holder.llCouponBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Analytics failures are logged and swallowed so the event and navigation
                        // below still run.
                        try {
                            ZhugeSDK.getInstance().track(MyApplication.app(), "点击立即使用优惠券");
                        } catch (Exception e) {
                            LogUtils.e(Log.getStackTraceString(e));
                        }

                        mRxBus.dispatchEvent(new NoProductEvent());
                        Intent goHome = new Intent(MyApplication.app(), MainActivity.class);
                        // Needed because the activity is started from the application context,
                        // which has no task of its own.
                        goHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.app().startActivity(goHome);
                    }
                });

            } else {//选择优惠劵 （显示CheckBox 隐藏“立即使用”）

                holder.useCoupon.setVisibility(View.VISIBLE);
                holder.immediatelyUseCoupon.setVisibility(View.GONE);
                // Detach before resetting: a recycled holder still carries the listener from its
                // previous row, and setChecked(false) would fire it and post a selection event for
                // the wrong coupon.
                holder.useCoupon.setOnCheckedChangeListener(null);
                holder.useCoupon.setChecked(false);
                holder.useCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Fires on both check and uncheck, tagging the event with the static
                        // couponIndex read from ChooseCouponActivity at the moment of the change.
                        mRxBus.dispatchEvent(new ConponSelectEvent(coupon, ChooseCouponActivity.couponIndex));
                    }
                });

                if (isAvailableCouPons) {
                    holder.llCouponBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the card checks the box, which posts the selection event
                            // through the listener above; if the box is already checked the state
                            // does not change and nothing is posted.
                            holder.useCoupon.setChecked(true);
                        }
                    });
                }
            }

        } else {//不可用优惠劵

            // A single gray is applied to every text field so the whole card reads as disabled.
            int colorTwo = Color.parseColor("#999999");

            holder.promoName.setTextColor(colorTwo);
            holder.promoMoney.setTextColor(colorTwo);
            holder.yuan.setTextColor(colorTwo);
            holder.promoCity.setTextColor(colorTwo);
            holder.promoFromDate.setTextColor(colorTwo);
            holder.promoType.setTextColor(colorTwo);
            holder.promoRules.setTextColor(colorTwo);
            holder.promothruDate.setTextColor(colorTwo);

            holder.useCoupon.setVisibility(View.GONE);
            holder.immediatelyUseCoupon.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}
