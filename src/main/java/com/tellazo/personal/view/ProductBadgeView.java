/*
 * Shows a product image with a quantity tag. Callers load the image through getIv. setText decides
 * whether the tag appears and what it reads.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * 商品组合里的商品图和tag
 */
public class ProductBadgeView extends FrameLayout {
    private ImageView iv;
    private TextView tv;

    public ProductBadgeView(@NonNull Context context) {
        this(context, null);
    }

    public ProductBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductBadgeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_badge, this, true);
        iv = (ImageView) view.findViewById(R.id.iv_product);
        tv = (TextView) view.findViewById(R.id.tv_product_count);

    }


    public ImageView getIv() {
        return iv;
    }

    /**
     * Writing to the tag through this getter skips the show-or-hide rule in setText.
     */
    public TextView getTv() {
        return tv;
    }


    public void setText(String str) {
        // The check compares exact strings. "3" shows "x3". Null, "", "1" and "0" hide the tag.
        // "01" or "-1" would still show it.
        if (!TextUtils.isEmpty(str) && !("1").equals(str) && !("0").equals(str)) {
            tv.setVisibility(VISIBLE);
            tv.setText("x" + str);
        } else {
            tv.setVisibility(GONE);
        }

    }

}
