/*
 * Shows a titled block of exactly three product slots, each with an image, a name and one or two
 * prices, filled from one data object by setData. init inflates the layout and caches the views
 * once at construction. setData then binds the title image and slots by index 0, 1 and 2, and
 * wires click handlers that forward each slot's product to the listener set through
 * setOnItemClickListener. Any failure during binding is logged and the whole view is hidden.
 */
package com.tellazo.personal.view.svipView;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.superMember.ProductByBo;
import com.tellazo.personal.model.entity.superMember.UserSuperProductBo;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;

public class SuperMemberBoughtView extends LinearLayout {
    private ImageView imageView;
    private ImageView imgViewProduct1;
    private TextView tvProduct1;
    private TextView tvPrice1;
    private TextView tvSxdPrice1;
    private ImageView imgViewProduct2;
    private TextView tvProductName2;
    private TextView tvProductPrice2;
    private TextView tvSxdPrice2;
    private ImageView imgViewProduct3;
    private TextView tvProductName3;
    private TextView tvProductPrice3;
    private TextView tvSxdPrice3;
    private OnItemClickListener listener;

    public SuperMemberBoughtView(Context context) {
        this(context, null);
    }

    public SuperMemberBoughtView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMemberBoughtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from the three-argument constructor, which the other two delegate to, so the views
     * are looked up exactly once; attachToRoot true makes this LinearLayout the parent of the
     * inflated content.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_super_member_super_member_bought, this, true);
        imageView = (ImageView) findViewById(R.id.image_view);
        imgViewProduct1 = (ImageView) findViewById(R.id.img_view_product1);
        tvProduct1 = (TextView) findViewById(R.id.tv_product_1);
        tvPrice1 = (TextView) findViewById(R.id.tv_price_1);
        tvSxdPrice1 = (TextView) findViewById(R.id.tv_sxd_price1);

        imgViewProduct2 = (ImageView) findViewById(R.id.img_view_product2);
        tvProductName2 = (TextView) findViewById(R.id.tv_product_name_2);
        tvProductPrice2 = (TextView) findViewById(R.id.tv_product_price_2);
        tvSxdPrice2 = (TextView) findViewById(R.id.tv_sxd_price2);

        imgViewProduct3 = (ImageView) findViewById(R.id.img_view_product3);
        tvProductName3 = (TextView) findViewById(R.id.tv_product_name_3);
        tvProductPrice3 = (TextView) findViewById(R.id.tv_product_price_3);
        tvSxdPrice3 = (TextView) findViewById(R.id.tv_sxd_price3);
    }

    /**
     * Null data hides the view. Otherwise the product list must hold at least three entries,
     * because slots read get(0), get(1) and get(2) directly; a shorter list throws inside the try,
     * which logs and hides the view after the earlier slots were already bound.
     */
    public void setData(final UserSuperProductBo userSuperProductBo) {
        try {
            if (userSuperProductBo == null) {
                imageView.setVisibility(View.GONE);
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                // The application context is passed to Glide, so image loads are tied to the
                // application rather than to this view's activity.
                Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(userSuperProductBo.getImgTitleUrl())).into(imageView);

                Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(userSuperProductBo.getProductByBo().get(0).getProductUrl())).error(R.mipmap.product_default_x).into(imgViewProduct1);
                tvProduct1.setText(userSuperProductBo.getProductByBo().get(0).getProductName());
                // The ordinary price always goes into tvSxdPrice1. When a member price exists it
                // goes into tvPrice1 and the ordinary price is struck through; for example,
                // productPrice 100 and spmPrice 88 show ¥88 beside a crossed-out ¥100.
                tvSxdPrice1.setText("¥" + userSuperProductBo.getProductByBo().get(0).getProductPrice());
                if (!TextUtils.isEmpty(userSuperProductBo.getProductByBo().get(0).getSpmPrice())) {
                    tvPrice1.setText("¥" + userSuperProductBo.getProductByBo().get(0).getSpmPrice());
                    tvPrice1.setVisibility(View.VISIBLE);
                    tvSxdPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    // INVISIBLE rather than GONE keeps the slot's layout space, and clearing the
                    // paint flags removes a strike-through left from an earlier setData call;
                    // setFlags(0) also drops anti-aliasing for this text.
                    tvPrice1.setVisibility(View.INVISIBLE);
                    tvSxdPrice1.getPaint().setFlags(0);
                }
                // The listener field is read when the click happens, not when setData runs, so a
                // listener set after setData still receives the click.
                OnClickListener listener1 = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(userSuperProductBo.getProductByBo().get(0));
                    }
                };

                // All four views of a slot share one handler, so a tap on the image, the name or
                // either price reports the same product.
                imgViewProduct1.setOnClickListener(listener1);
                tvSxdPrice1.setOnClickListener(listener1);
                tvPrice1.setOnClickListener(listener1);
                tvProduct1.setOnClickListener(listener1);

                Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(userSuperProductBo.getProductByBo().get(1).getProductUrl())).error(R.mipmap.product_default_x).into(imgViewProduct2);
                tvProductName2.setText(userSuperProductBo.getProductByBo().get(1).getProductName());
                tvSxdPrice2.setText("¥" + userSuperProductBo.getProductByBo().get(1).getProductPrice());
                // Slot two repeats slot one's rules, with tvProductPrice2 holding the member price
                // and tvSxdPrice2 the ordinary price.
                if (!TextUtils.isEmpty(userSuperProductBo.getProductByBo().get(1).getSpmPrice())) {
                    tvProductPrice2.setText("¥" + userSuperProductBo.getProductByBo().get(1).getSpmPrice());
                    tvProductPrice2.setVisibility(View.VISIBLE);
                    tvSxdPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    tvProductPrice2.setVisibility(View.INVISIBLE);
                    tvSxdPrice2.getPaint().setFlags(0);
                }

                OnClickListener listener2 = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(userSuperProductBo.getProductByBo().get(1));
                    }
                };
                imgViewProduct2.setOnClickListener(listener2);
                tvProductPrice2.setOnClickListener(listener2);
                tvSxdPrice2.setOnClickListener(listener2);
                tvProductName2.setOnClickListener(listener2);


                // Slot three uses the same member/ordinary price split as the other slots.
                Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(userSuperProductBo.getProductByBo().get(2).getProductUrl())).error(R.mipmap.product_default_x).into(imgViewProduct3);
                tvProductName3.setText(userSuperProductBo.getProductByBo().get(2).getProductName());
                tvSxdPrice3.setText("¥" + userSuperProductBo.getProductByBo().get(2).getProductPrice());
                if (!TextUtils.isEmpty(userSuperProductBo.getProductByBo().get(2).getSpmPrice())) {
                    tvProductPrice3.setText("¥" + userSuperProductBo.getProductByBo().get(2).getSpmPrice());
                    tvProductPrice3.setVisibility(View.VISIBLE);
                    tvSxdPrice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    tvProductPrice3.setVisibility(View.INVISIBLE);
                    tvSxdPrice3.getPaint().setFlags(0);
                }
                OnClickListener listener3 = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(userSuperProductBo.getProductByBo().get(2));
                    }
                };

                imgViewProduct3.setOnClickListener(listener3);
                tvProductPrice3.setOnClickListener(listener3);
                tvSxdPrice3.setOnClickListener(listener3);
                tvProductName3.setOnClickListener(listener3);

            }
        } catch (Exception e) {
            // Any runtime failure in binding, such as a missing product or title, ends here, so
            // the block is hidden instead of crashing the screen.
            LogUtils.e(e);
            setVisibility(View.GONE);
        }

    }

    /**
     * Stores the single click target; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the ProductByBo of the tapped slot, taken from the data object passed to the latest
     * setData.
     */
    public interface OnItemClickListener {
        void onClick(ProductByBo product);
    }
}
