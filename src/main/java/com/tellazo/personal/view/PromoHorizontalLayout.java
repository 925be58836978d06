/*
 * A promo block: a title image above a white, padded two-column grid of promo images, where a tap
 * on an image reports its ItemPages to a PromoClickListener. init inflates the layout, sets up the
 * grid and builds an adapter that, for each item, loads the image with Glide and attaches a click
 * handler. setData refills the shared list, notifies the adapter and loads the title image from
 * the given path. The listener is read on each tap.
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
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PromoHorizontalLayout extends FrameLayout {
    private ImageView mImgViewTitle;
    private RecyclerView mRecycleView;
    private CommonAdapter<ItemPages> adapter;
    private List<ItemPages> itemPages;
    /**
     * May be null; taps are ignored until setListener is called.
     */
    private PromoClickListener listener;

    public PromoHorizontalLayout(Context context) {
        this(context, null);
    }

    public PromoHorizontalLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoHorizontalLayout(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public RecyclerView getmRecycleView() {
        return mRecycleView;
    }

    /**
     * This only replaces the field. The new RecyclerView gets none of the padding, layout manager,
     * decoration or adapter set in init, and the inflated one stays on screen.
     */
    public void setmRecycleView(RecyclerView mRecycleView) {
        this.mRecycleView = mRecycleView;
    }

    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        itemPages = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.view_promo_vertical, this, true);
        mImgViewTitle = (ImageView) view.findViewById(R.id.img_view_title);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        // 12dp of padding is converted to pixels and applied on all four sides.
        mRecycleView.setPadding(DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12));
        mRecycleView.setLayoutManager(new GridLayoutManager(context, 2));
        mRecycleView.setBackgroundColor(Color.WHITE);
        // The span count 2 matches the two-column layout manager, with a 10dp gap converted to
        // pixels.
        mRecycleView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(10), false));
        adapter = new CommonAdapter<ItemPages>(context, R.layout.item_single_line_img, itemPages) {
            @Override
            protected void convert(ViewHolder holder, final ItemPages itemPages, int position) {
                ImageView imageView = holder.getView(R.id.img_view);
                // If the image fails to load, the default product image is shown instead.
                Glide.with(context)
                        .load(AppLocalUtils.getFullImgUrl(itemPages.getImgUrl()))
                        .error(R.mipmap.product_default_s)
                        .into(imageView);

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The handler captures the bound item, so a tap reports the promo for
                            // that row even after views are recycled.
                            listener.onClick(itemPages);
                        }
                    }
                });
            }
        };
        mRecycleView.setAdapter(adapter);
    }

    public void setData(List<ItemPages> itemPages, String title) {
        this.itemPages.clear();
        // The this. prefix is needed because the parameter has the same name as the field.
        this.itemPages.addAll(itemPages);
        adapter.notifyDataSetChanged();
        // title is an image path, not text. It is expanded by getFullImgUrl and loaded into the
        // title view with no fallback image.
        Glide.with(getContext()).load(AppLocalUtils.getFullImgUrl(title)).into(mImgViewTitle);
    }


    public void setListener(PromoClickListener promoClickListener) {
        this.listener = promoClickListener;
    }

    public interface PromoClickListener {
        void onClick(ItemPages itemPage);
    }
}
