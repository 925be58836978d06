/*
 * Shows a description text above a non-scrolling vertical list of new-user coupons, each row
 * showing the amount, promo name and rule name. initView inflates the layout and binds the adapter
 * to data. setData sets the description, refills data in place and notifies the adapter.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.newUserCoupon.NewCoupon;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedPackageView extends FrameLayout {
    private CommonAdapter<NewCoupon> adapter;
    /**
     * The adapter is built on this instance, so setData clears and refills it rather than
     * replacing it.
     */
    private List<NewCoupon> data;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public RedPackageView(Context context) {

        this(context, null);
    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_new_man_red_package, this, true);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the list does not dispatch nested scroll events to an
        // enclosing scrolling parent, so the outer container handles scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        data = new ArrayList<>();
        adapter = new CommonAdapter<NewCoupon>(context, R.layout.item_new_red_pakage_detail, data) {
            @Override
            protected void convert(ViewHolder holder, final NewCoupon item, final int position) {
                // ViewHolder.setText returns the holder, which lets the three fields be chained.
                holder.setText(R.id.tv_amount, item.getCouponAmount())
                        .setText(R.id.package_name, item.getPromoName())

                        .setText(R.id.package_description, item.getPromoRuleName());
            }
        };
        recyclerView.setAdapter(adapter);
    }
    /**
     * tv_desc is looked up from this view on each call, so it must exist in
     * view_new_man_red_package. A null newData makes addAll throw.
     */
    public void setData(String desc, List<NewCoupon> newData){
        ((TextView) findViewById(R.id.tv_desc)).setText(desc);
        data.clear();
        data.addAll(newData);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
    public interface OnItemClickListener {

        void onClick(int position);

    }
}
