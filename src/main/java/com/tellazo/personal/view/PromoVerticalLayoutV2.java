/*
 * Shows a title image above a vertical list of coupon cards, each built from a CouponBo as a
 * product image plus a second image view (img_btn) from the coupon's hasBroughtUrl. init inflates
 * the layout, sets a LinearLayoutManager and binds the adapter to the coupons list. Taps on a
 * whole row go through the adapter's item-click hook, which looks the coupon up by position in
 * coupons and passes its getMilkList() value to the listener. setData refills coupons in place and
 * loads the title image.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.CouponBo;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 纵向促销的RecycleView
 */

public class PromoVerticalLayoutV2 extends FrameLayout {
    private RecyclerView mRecycleView;
    private ImageView mImgViewTitle;

    /**
     * The adapter holds this same list, and the click handler indexes into it by adapter position,
     * so both must always see the same contents.
     */
    private List<CouponBo> coupons;
    private PromoClickListener listener;
    private CommonAdapter<CouponBo> adapter;


    public PromoVerticalLayoutV2(Context context) {
        this(context, null);
    }

    public PromoVerticalLayoutV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoVerticalLayoutV2(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化view
     */
    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        coupons = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.view_promo_vertical, this, true);
        mImgViewTitle = (ImageView) view.findViewById(R.id.img_view_title);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<CouponBo>(context, R.layout.item_promo_vertical,
                coupons) {
            @Override
            protected void convert(ViewHolder holder, final CouponBo itemPages, int position) {
                ImageView imageView = holder.getView(R.id.img_view);
                ImageView imgBtn = holder.getView(R.id.img_btn);
                // The cast requires img_view's parent in item_promo_vertical to be a FrameLayout.
                // Only width and margins are changed, so the height stays as the item layout
                // declares it.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                        imageView.getLayoutParams();
                layoutParams.setMargins(0, DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4));
                // Full screen width minus 80dp. For example, 1080px minus a dp2px(80) of 240 gives
                // 840.
                layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(80);
                imageView.setLayoutParams(layoutParams);
                // Both views receive the same params object, so img_btn matches the product
                // image's width and margins.
                imgBtn.setLayoutParams(layoutParams);

                // The placeholder shows while the image loads, and the same drawable is shown if
                // the load fails.
                Glide.with(context)
                        .load(AppLocalUtils.getFullImgUrl(itemPages.getMilkList().getImgUrl()))
                        .placeholder(R.mipmap.product_default_s)
                        .error(R.mipmap.product_default_s).into(imageView);
                Glide.with(context)
                        .load(AppLocalUtils.getFullImgUrl(itemPages.getMilkList().getImgUrl()))
                        .error(R.mipmap.product_default_s).into(imageView);
                // Loads the second image with no placeholder or error drawable.
                Glide.with(context)
                        .load(AppLocalUtils.getFullImgUrl(itemPages.getHasBroughtUrl()))
                        .into(imgBtn);

            }
        };
        //处理点击事件
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes coupons directly. This stays correct only while every
                // change to coupons is followed by a notify call, as setData does.
                if (listener != null) {
                    listener.onClick(coupons.get(position).getMilkList());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed, so they fall through to default
                // handling.
                return false;
            }
        });
        mRecycleView.setAdapter(adapter);

    }

    /**
     * 设置数据
     */
    public void setData(List<CouponBo> couponBos, String title) {
        // Copies rather than keeps the caller's list. An empty list empties the view, and null
        // makes addAll throw.
        this.coupons.clear();
        this.coupons.addAll(couponBos);
        adapter.notifyDataSetChanged();
        //加载标题图
        Glide.with(getContext()).load(AppLocalUtils.getFullImgUrl(title)).into(mImgViewTitle);
    }

    public RecyclerView getmRecycleView() {
        return mRecycleView;
    }

    /**
     * 设置一个点击事件的回调
     */
    public void setListener(PromoClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击事件的回调接口
     */
    public interface PromoClickListener {
        void onClick(ItemPages itemPages);
    }


}
