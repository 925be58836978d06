/*
 * Shows a title image above a two-column grid of coupon cards, each built from a CouponBo as a
 * product image plus a second image view (img_btn) loaded from the coupon's hasBroughtUrl. init
 * inflates the layout, styles the RecyclerView and binds an adapter to the couponBos list. setData
 * later refills that same list, notifies the adapter and loads the title image. Each cell is sized
 * from the screen width and loaded through Glide. Taps on the product image pass the coupon's
 * getMilkList() value to the listener, which is read at tap time, so it may be set before or after
 * the data.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向促销的RecycleView
 */

public class PromoHorizontalLayoutV2 extends FrameLayout {
    private RecyclerView mRecycleView;
    private ImageView mImgViewTitle;

    /**
     * The adapter is built on this exact list instance, so data must be changed by mutating it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<CouponBo> couponBos;
    /**
     * Stays null until setListener is called; taps are ignored until then.
     */
    private PromoClickListener listener;
    private CommonAdapter<CouponBo> adapter;


    public PromoHorizontalLayoutV2(Context context) {
        this(context, null);
    }

    public PromoHorizontalLayoutV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoHorizontalLayoutV2(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public RecyclerView getmRecycleView() {
        return mRecycleView;
    }

    /**
     * 初始化view
     */
    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        couponBos = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.view_promo_vertical, this, true);
        mImgViewTitle = (ImageView) view.findViewById(R.id.img_view_title);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        // Adds 12dp of padding on all four sides of the grid, inside the white background set
        // below.
        mRecycleView.setPadding(DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12));
        mRecycleView.setLayoutManager(new GridLayoutManager(context, 2));
        mRecycleView.setBackgroundColor(Color.WHITE);
        // The column count given to the spacing decoration must match the GridLayoutManager's span
        // count of 2, or the 10dp gaps are computed for the wrong number of columns.
        mRecycleView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(10), false));
        adapter = new CommonAdapter<CouponBo>(context, R.layout.item_promo_vertical, couponBos) {
            @Override
            protected void convert(ViewHolder holder, final CouponBo couponBo, int position) {
                final ImageView imageView = holder.getView(R.id.img_view);
                final ImageView imgBtn = holder.getView(R.id.img_btn);
                //动态修改区域填充模式
                imgBtn.setScaleType(ImageView.ScaleType.FIT_XY);
                imgBtn.setAdjustViewBounds(false);
                //创建图片参数
                FrameLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                layoutParams.setMargins(0, DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4));
                // Two columns share the screen width minus 110dp. For example, on a 1080px screen
                // where dp2px(110) gives 330, the width is (1080 - 330) / 2 = 375 and the height
                // is (int)(375 * 7.0 / 11.0) = 238, an 11:7 box.
                layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(110)) / 2;
                layoutParams.height = (int) (layoutParams.width * 7.0 / 11.0);
                LogUtils.e("宽" + layoutParams.width + "高" + layoutParams.height);
                imageView.setLayoutParams(layoutParams);
                // The same params object goes to both views, so img_btn gets the same size and
                // margins as the product image, and a later change to one affects both.
                imgBtn.setLayoutParams(layoutParams);
                //动态修改区域填充模式
                Glide.with(context)
                        .load(AppLocalUtils.getFullImgUrl(couponBo.getMilkList().getImgUrl()))
                        .error(R.mipmap.product_default_x)

                        .into(new ImageViewTarget<GlideDrawable>(imageView) {
                            @Override
                            protected void setResource(GlideDrawable resource) {
                                imageView.setImageDrawable(resource);
                            }

                            // Overriding onResourceReady skips the target's default handling and
                            // shows the drawable directly, stretched by FIT_XY to fill the
                            // computed 11:7 box without resizing the view.
                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setAdjustViewBounds(false);
                                imageView.setImageDrawable(resource);
                            }
                        });
                // No error drawable is set for this second image, unlike the product image above.
                Glide.with(context)
                        .load(AppLocalUtils.getFullImgUrl(couponBo.getHasBroughtUrl()))
                        .into(new ImageViewTarget<GlideDrawable>(imgBtn) {
                            @Override
                            protected void setResource(GlideDrawable resource) {
                                imgBtn.setImageDrawable(resource);
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imgBtn.setImageDrawable(resource);
                            }
                        });
                //处理点击事件
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check lets cells be tapped safely before any listener is
                        // registered.
                        if (listener != null) {
                            listener.onClick(couponBo.getMilkList());
                        }
                    }
                });
            }
        };
        mRecycleView.setAdapter(adapter);
    }

    /**
     * 设置数据
     */
    public void setData(List<CouponBo> couponBos, String title) {
        // The incoming list is copied into the adapter's list rather than kept. An empty list
        // leaves an empty grid, and a null list makes addAll throw NullPointerException.
        this.couponBos.clear();
        this.couponBos.addAll(couponBos);
        adapter.notifyDataSetChanged();
        //加载标题图
        Glide.with(getContext()).load(AppLocalUtils.getFullImgUrl(title)).into(mImgViewTitle);
    }

    /**
     * 设置一个点击事件的回调
     */
    public void setListener(PromoClickListener promoClickListener) {
        listener = promoClickListener;
    }

    /**
     * 点击事件的回调接口
     */
    public interface PromoClickListener {
        void onClick(ItemPages itemPages);
    }


}
