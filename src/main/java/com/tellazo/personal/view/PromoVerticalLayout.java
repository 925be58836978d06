/*
 * Shows a title image above a single-column vertical list of ItemPages banners. init inflates the
 * view_promo_vertical layout, sets a LinearLayoutManager and binds the adapter to the itemPages
 * list. setData refills that list in place, notifies the adapter and loads the title. Each row
 * sizes its image from the screen width, loads it with Glide and hands the tapped ItemPages to the
 * listener.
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
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 纵向促销的RecycleView
 */

public class PromoVerticalLayout extends FrameLayout {
    private RecyclerView mRecycleView;
    private ImageView mImgViewTitle;

    /**
     * Shared with the adapter by reference, so updates must mutate this list rather than replace
     * it.
     */
    private List<ItemPages> itemPages;
    private PromoClickListener listener;
    private CommonAdapter<ItemPages> adapter;



    public PromoVerticalLayout(Context context) {
        this(context, null);
    }

    public PromoVerticalLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoVerticalLayout(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化view
     */
    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        itemPages = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.view_promo_vertical, this, true);
        mImgViewTitle = (ImageView) view.findViewById(R.id.img_view_title);
         mRecycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<ItemPages>(context, R.layout.item_single_line_img,
                itemPages) {
            @Override
            protected void convert(ViewHolder holder, final ItemPages itemPages, int position) {
                ImageView imageView = holder.getView(R.id.img_view);
                // This cast holds only when img_view is the root of item_single_line_img, since
                // only the RecyclerView's direct children carry RecyclerView.LayoutParams.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                        imageView.getLayoutParams();
                layoutParams.setMargins(0, DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4));
                layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(80);
                // Keeps a 590:200 banner ratio with integer math. For example, a 1080px screen
                // with dp2px(80) = 240 gives a width of 840 and a height of 840 * 200 / 590 = 284,
                // truncated.
                layoutParams.height = layoutParams.width * 200 / 590;
                imageView.setLayoutParams(layoutParams);
                // Shows product_default_s if the image fails to load.
                Glide.with(context)
                        .load(AppLocalUtils.getFullImgUrl(itemPages.getImgUrl()))
                        .error(R.mipmap.product_default_s).into(imageView);
                //处理点击事件
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reading the field at tap time means a listener set after binding still
                        // takes effect.
                        if (listener != null) {
                            listener.onClick(itemPages);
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
    public void setData(List<ItemPages> itemPages, String title) {
        // Copies the caller's list into the adapter's own list. An empty list clears the view, and
        // null makes addAll throw.
        this.itemPages.clear();
        this.itemPages.addAll(itemPages);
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
