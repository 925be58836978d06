/*
 * Looks up every view of one coupon row once, in the constructor, for reuse each time a recycled
 * row is bound. Most views are reached through getters, while the rule container and its two text
 * views are public fields that callers read and change directly.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * One coupon row of CouPonsAdapterV2 (item_user_my_coupon_v2): the coupon art, amount, name,
 * validity, description, the "use" button, and the rule text that unfolds under the row.
 */
public class CouPonsVHV2 extends RecyclerView.ViewHolder {
    private ImageView imageBg;
    private LinearLayout rlText;
    private TextView tvAmount;
    private TextView tvContent;
    private TextView tvDate;
    private TextView tvPromoDescribe;
    private TextView tvRule;
    private TextView btnUse;
    /**
     * Public and without a getter, unlike the fields above; the same holds for the two rule text
     * views.
     */
    public LinearLayout ll2;
    public TextView tvRuleDetail;
    public TextView tvToRuleDetail;

    public CouPonsVHV2(View itemView) {
        super(itemView);
        imageBg = (ImageView) itemView.findViewById(R.id.img_coupon_bg);
        rlText = (LinearLayout) itemView.findViewById(R.id.ll_coupon_text);
        tvAmount = (TextView) itemView.findViewById(R.id.tv_coupon_amount);
        tvContent = (TextView) itemView.findViewById(R.id.tv_coupon_content);
        tvDate = (TextView) itemView.findViewById(R.id.tv_coupon_date);
        tvPromoDescribe = (TextView) itemView.findViewById(R.id.tv_coupon_describe);
        tvRule = (TextView) itemView.findViewById(R.id.tv_coupon_rule);
        // Cast to TextView, so the layout may use any subclass, such as a Button.
        btnUse = (TextView) itemView.findViewById(R.id.btn_coupon_use);
        ll2 = (LinearLayout) itemView.findViewById(R.id.ll_coupon_rule);
        tvRuleDetail = (TextView) itemView.findViewById(R.id.tv_coupon_rule_detail);
        tvToRuleDetail = (TextView) itemView.findViewById(R.id.tv_coupon_to_rule_detail);
    }

    /**
     * Each getter returns the view instance stored by the constructor, the same one on every call.
     */
    public ImageView getImageBg() {
        return imageBg;
    }

    public LinearLayout getRlText() {
        return rlText;
    }

    public TextView getTvAmount() {
        return tvAmount;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public TextView getTvDate() {
        return tvDate;
    }

    public TextView getTvPromoDescribe() {
        return tvPromoDescribe;
    }

    public TextView getTvRule() {
        return tvRule;
    }

    public TextView getBtnUse() {
        return btnUse;
    }
}
