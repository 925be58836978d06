/*
 * Lets the user pick at most one coupon from a RetailPromo passed as the extra, then returns the
 * pick to the caller. initView sets up the two lists. initData splits the promo's coupons into
 * available ones (flag exactly "Y") and unavailable ones and fills the lists. The use button sends
 * back the selected row together with the index the screen was opened with. Only the available
 * list has a click listener.
 */
package com.tellazo.personal.retail.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.model.entity.retailHome.RetailPromo;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.RetailCouponAdapter;
import com.tellazo.personal.view.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class RetailChooseCouponActivity extends RetailBaseActivity {

    private RecyclerView mRclciewCouponAvailable;
    private RecyclerView mRclciewCouponNotAvailable;
    private TextView mTxtviewCouponAvailable;
    private TextView mTxtviewNotCouponAvailable;
    private Button mBtnUseCoupon;

    /**
     * Extra key that carries the caller's index in, and carries it back out unchanged.
     */
    public static final String INDEX_KEY = "index";
    /**
     * Result extra key for the selected position within the available list, or -1 for none.
     */
    public static final String COUPONS_KEY = "coupons";

    /**
     * Result code set when the use button closes the screen.
     */
    public static final int SELECT_COUPON_RESULT_CODE = 0X06;
    public static final int SELECT_COUPON_REQUEST_CODE = 0X07;

    /**
     * Rebuilt by initCoupon on each initData; their order follows the promo's coupon list.
     */
    private List<Coupon> availableCoupons;
    private List<Coupon> notAvailableCoupons;
    private StateLayout stateLayout;
    /**
     * Index read from the extras and returned untouched, so the caller can match the result to its
     * own entry.
     */
    private int myIndex;

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_choose_copon);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        // Starts in state 1, the state that initData keeps when the promo has no coupons at all;
        // only a non-empty available list switches it to state 0.
        stateLayout.setContentViewResId(R.id.content_view).setEmptyViewResId(R.id.empty_view).setState(1);
        mTxtviewCouponAvailable = (TextView) findViewById(R.id.txtview_coupon_available);
        mRclciewCouponAvailable = (RecyclerView) findViewById(R.id.rclciew_coupon_available);
        mTxtviewNotCouponAvailable = (TextView) findViewById(R.id.txtview_not_coupon_available);
        mRclciewCouponNotAvailable = (RecyclerView) findViewById(R.id.rclciew_coupon_not_available);
        mRclciewCouponAvailable.setLayoutManager(new LinearLayoutManager(this));
        mRclciewCouponAvailable.hasFixedSize();
        mRclciewCouponAvailable.setNestedScrollingEnabled(true);
        mRclciewCouponNotAvailable.setLayoutManager(new LinearLayoutManager(this));
        mRclciewCouponNotAvailable.hasFixedSize();
        mRclciewCouponNotAvailable.setNestedScrollingEnabled(true);
        mBtnUseCoupon = findBtn(R.id.btn_use_coupon);

    }

    @Override
    protected void initData() {
        myIndex = getSingleBundle().getInt(INDEX_KEY);
        RetailPromo retailPromo = (RetailPromo) getSingleBundle().getSerializable("extra");
        initCoupon(retailPromo.getCouponList());
        if ((availableCoupons == null || availableCoupons.size() == 0) && (notAvailableCoupons == null || notAvailableCoupons.size() == 0)) {
            stateLayout.setState(1);
        } else {
            if (availableCoupons == null || availableCoupons.size() == 0) {
                mTxtviewCouponAvailable.setVisibility(View.GONE);
            } else {
                stateLayout.setState(0);
                mTxtviewCouponAvailable.setVisibility(View.VISIBLE);
                adapter = new RetailCouponAdapter(getApplicationContext(), R.layout.retail_item_coupon_available, availableCoupons);
                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Tapping the selected row clears the selection to -1, and tapping another
                        // row moves the selection there; notifyDataSetChanged redraws all rows so
                        // the old mark disappears.
                        if (position == adapter.getSelectedPosition()) {
                            adapter.setSelectedPosition(-1);
                        } else {
                            adapter.setSelectedPosition(position);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                // Restores the promo's earlier selection, which is a position in the available
                // list, not in the full coupon list.
                adapter.setSelectedPosition(retailPromo.getSelectedPosition());
                mRclciewCouponAvailable.setAdapter(adapter);
            }
            if (notAvailableCoupons == null || notAvailableCoupons.size() == 0) {
                mTxtviewNotCouponAvailable.setVisibility(View.GONE);
            } else {
                mTxtviewNotCouponAvailable.setVisibility(View.VISIBLE);
                // Uses the same item layout but no click listener, so these rows cannot be
                // selected.
                mRclciewCouponNotAvailable.setAdapter(new RetailCouponAdapter(getApplicationContext(), R.layout.retail_item_coupon_available, notAvailableCoupons));
            }

        }

    }

    /**
     * Anything other than exactly "Y", including null, counts as unavailable. Example: coupons
     * A(Y), B(N), C(Y) give available [A, C] and unavailable [B].
     */
    private void initCoupon(List<Coupon> couponList) {
        availableCoupons = new ArrayList<>();
        notAvailableCoupons = new ArrayList<>();
        for (Coupon coupon : couponList) {
            if ("Y".equals(coupon.getAvailable())) {
                availableCoupons.add(coupon);
            } else {
                notAvailableCoupons.add(coupon);
            }
        }
    }

    /**
     * Stays null when there are no available coupons; the use button checks for that.
     */
    private RetailCouponAdapter adapter;

    @Override
    protected void initListener() {
        super.initListener();
        mBtnUseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Example: with available [A, C] and C selected, the result carries 1. With no
                // adapter or nothing selected, it carries -1.
                intent.putExtra(COUPONS_KEY, adapter == null ? -1 : adapter.getSelectedPosition());
                intent.putExtra(INDEX_KEY, myIndex);
                RetailChooseCouponActivity.this.setResult(SELECT_COUPON_RESULT_CODE, intent);
                RetailChooseCouponActivity.this.finish();
            }
        });
    }
}
