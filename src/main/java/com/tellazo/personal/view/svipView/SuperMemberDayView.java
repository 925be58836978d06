/*
 * Shows a title image above a vertical list of products, each rendered with one of four price
 * layouts depending on which of the ordinary, member and rush prices are present. init inflates
 * the layout and builds a CommonAdapter over the shared data list. setData stores the title URL,
 * reloads the title image, refills data in place and refreshes the adapter. Taps on a row look up
 * the product in the same data list and pass it to the listener set with setOnItemClickListener.
 */
package com.tellazo.personal.view.svipView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.superMember.ProductByBo;
import com.tellazo.personal.model.entity.superMember.UserSuperMemberDayBo;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SuperMemberDayView extends LinearLayout {
    private ImageView imageView;
    private CommonAdapter adapter;
    private String tileImgUrl;// 专区图片url
    /**
     * The same list object is handed to the adapter and read by the click handler, so setData
     * refills it in place instead of assigning a new list.
     */
    private List<ProductByBo> data = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Each constructor calls init itself, since they call super directly instead of delegating to
     * one another.
     */
    public SuperMemberDayView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SuperMemberDayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperMemberDayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_super_member_day, this, true);
        imageView = (ImageView) view.findViewById(R.id.image_view);
        // At construction tileImgUrl is still null, so this call only hides the title image until
        // setData supplies a URL.
        loadTileImg();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // convert binds one row; row views are reused, so the branches reset visibility, compound
        // drawables and paint flags that another branch may have set.
        adapter = new CommonAdapter<ProductByBo>(context, R.layout.item_super_member_day, data) {
            @Override
            protected void convert(ViewHolder holder, ProductByBo itemPages, int position) {
                ImageView imgProduct = holder.getView(R.id.img_product);
                TextView tvProductName = holder.getView(R.id.tv_product_name);
                TextView tvProductSpmPrice = holder.getView(R.id.tv_product_member_price);
                TextView tvProductSxdPrice = holder.getView(R.id.tv_product_sxd_price);
                TextView tvProductRushPrice = holder.getView(R.id.tv_product_rush_price);
                View priceView = holder.getView(R.id.ll_price);
                Glide.with(SuperMemberDayView.this.getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(itemPages.getProductUrl())).into(imgProduct);
                tvProductName.setText(itemPages.getProductName());
                // An empty ordinary price hides the whole price row; otherwise the member price
                // (spm) and the rush price choose one of four layouts.
                if (TextUtils.isEmpty(itemPages.getProductPrice())) {
                    priceView.setVisibility(GONE);
                } else {
                    priceView.setVisibility(VISIBLE);
                    // Neither extra price: only the ordinary price shows, in blue, in the
                    // member-price view with its icon removed.
                    if (TextUtils.isEmpty(itemPages.getSpmPrice()) && TextUtils.isEmpty(itemPages.getProductRushPrice())) {
                        tvProductSpmPrice.setVisibility(VISIBLE);
                        tvProductSxdPrice.setVisibility(GONE);
                        tvProductRushPrice.setVisibility(GONE);
                        tvProductSpmPrice.setText("¥" + itemPages.getProductPrice());
                        tvProductSpmPrice.setTextColor(Color.parseColor("#0355a6"));
                        tvProductSpmPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (!TextUtils.isEmpty(itemPages.getSpmPrice()) && TextUtils.isEmpty(itemPages.getProductRushPrice())) {
                        tvProductRushPrice.setVisibility(GONE);
                        tvProductSxdPrice.setVisibility(VISIBLE);
                        tvProductSpmPrice.setVisibility(VISIBLE);
                        tvProductSxdPrice.setText("¥" + itemPages.getProductPrice());
                        // setPaintFlags replaces all flags, so anti-aliasing is set again together
                        // with strike-through.
                        tvProductSxdPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        Drawable drawableLeft = ResourcesCompat.getDrawable(context.getResources(), (R.mipmap.cjhy_icon), null);
                        tvProductSpmPrice.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                        tvProductSpmPrice.setText("¥" + itemPages.getSpmPrice());
                        tvProductSpmPrice.setTextColor(Color.RED);
                    } else if (TextUtils.isEmpty(itemPages.getSpmPrice()) && !TextUtils.isEmpty(itemPages.getProductRushPrice())) {
                        tvProductSxdPrice.setVisibility(VISIBLE);
                        tvProductSpmPrice.setVisibility(VISIBLE);
                        tvProductRushPrice.setVisibility(GONE);
                        tvProductSxdPrice.setText("¥" + itemPages.getProductRushPrice());
                        tvProductSxdPrice.setTextColor(context.getResources().getColor(R.color.DefaultTxtColor));
                        tvProductSxdPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        SpannableString spannableString = new SpannableString("抢鲜价：¥" + itemPages.getProductPrice());
                        // The span covers characters 0 to 4, the four-character label including
                        // its colon, and draws it at 12 dp because the second argument marks the
                        // size as dip; the price after it keeps the view's text size.
                        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvProductSpmPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        tvProductSpmPrice.setText(spannableString);
                        tvProductSpmPrice.setTextColor(Color.RED);
                    } else {
                        tvProductSxdPrice.setVisibility(VISIBLE);
                        tvProductSpmPrice.setVisibility(VISIBLE);
                        tvProductRushPrice.setVisibility(VISIBLE);
                        Drawable drawableLeft = ResourcesCompat.getDrawable(context.getResources(), (R.mipmap.cjhy_icon), null);
                        tvProductSpmPrice.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                        tvProductSpmPrice.setTextColor(Color.RED);
                        tvProductSpmPrice.setText("¥" + itemPages.getSpmPrice());

                        tvProductRushPrice.setText("¥" + itemPages.getProductRushPrice());
                        tvProductRushPrice.setTextColor(context.getResources().getColor(R.color.DefaultTxtColor));
                        tvProductRushPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                        SpannableString spannableString = new SpannableString("抢鲜价：¥" + itemPages.getProductPrice());
                        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvProductSxdPrice.setText(spannableString);
                        tvProductSxdPrice.setTextColor(Color.RED);
                        // Clears the strike-through this same view gets in the two previous
                        // branches, so a recycled row does not cross out the labelled price.
                        tvProductSxdPrice.getPaint().setFlags(0);
                    }
                }
            }
        };
        // position is used directly as an index into data; clicks are dropped while no listener is
        // set.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (listener != null) {
                    listener.onClick(data.get(position));

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载专区图片
     */
    private void loadTileImg() {
        // Shows and loads the title image only for a non-empty URL; otherwise it hides the image
        // so no empty frame remains.
        if (!TextUtils.isEmpty(tileImgUrl)) {
            imageView.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(tileImgUrl)).into(imageView);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     *
     * @param superMemberDayBo 数据实体类
     */
    public void setData(UserSuperMemberDayBo superMemberDayBo) {
        // Null data hides the whole view and rechecks the title image against the URL already
        // stored, which this branch leaves unchanged.
        if (superMemberDayBo == null) {
            setVisibility(GONE);
            loadTileImg();
        } else {
            setVisibility(VISIBLE);
            tileImgUrl = superMemberDayBo.getImgTitleUrl();
            loadTileImg();
            // Clearing before adding makes each call replace the list rather than append to it;
            // notifyDataSetChanged then rebinds every visible row.
            data.clear();
            data.addAll(superMemberDayBo.getProductByList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the product at the tapped row's position in the current list.
     */
    public interface OnItemClickListener {
        void onClick(ProductByBo product);
    }
}
