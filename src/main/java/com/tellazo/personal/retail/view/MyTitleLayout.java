/*
 * A title bar view. It inflates a layout holding a title text, a left image button, a right text
 * button, a body frame and a background image, then styles them from XML attributes. The
 * constructors all end in initView, which finds the child views that the public setters later use.
 * Attribute values are applied only when an attribute set is supplied, so code-built instances
 * keep the layout defaults. After construction, the title text and the body frame's background can
 * be changed through the setters.
 */
package com.tellazo.personal.retail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;

public class MyTitleLayout extends FrameLayout {
    private Context context;

    public MyTitleLayout(@NonNull Context context) {
        this(context, null);
    }

    public MyTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    protected TextView tvTitle;
    protected ImageButton btnLeft;
    protected Button btnRight;
    protected FrameLayout frameLayout;
    protected ImageView imgBackGround;
    private void initView(Context context, AttributeSet attrs) {
        // Inflating with attach set to true returns this FrameLayout itself, so the lookups below
        // search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.title_lay_out, this, true);
        tvTitle = (TextView) view.findViewById(R.id.view_title_tv_main);
        btnLeft = (ImageButton) view.findViewById(R.id.view_title_btn_left);
        btnRight = (Button) view.findViewById(R.id.view_title_btn_right);
        frameLayout = (FrameLayout) view.findViewById(R.id.frame_body);
        imgBackGround = (ImageView) view.findViewById(R.id.img_bg);
        handleTypedArray(context, attrs);
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTitleLayout);
            // The indexes are read by position in the MyTitleLayout styleable array, so each one
            // depends on the declared order of the attributes.
            String title = typedArray.getString(8);
            String right = typedArray.getString(7);
            int leftResId = typedArray.getResourceId(4, 0);
            boolean hidLeft = typedArray.getBoolean(2, false);
            boolean hidRight = typedArray.getBoolean(3, false);
            // Zero is treated as "not set". A colour that is exactly 0 can therefore not be
            // applied through the attribute.
            int bgColor = typedArray.getInt(1,0);
            // The default is 18sp converted to pixels. On a screen with a scaled density of 2 this
            // gives 36 px.
            int titleSize = typedArray.getDimensionPixelSize(9
                , (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,18, getResources().getDisplayMetrics()));
            tvTitle.setText(title);
            if (!isInEditMode()) {
                // The pixel size is converted back with DensityUtil.px2sp before setTextSize. In
                // the layout editor preview this step is skipped, and the title keeps its size
                // from the layout.
                tvTitle.setTextSize(DensityUtil.px2sp(titleSize));
            }
            if (bgColor != 0) {
                setBackGround(bgColor);
            }
            // A resource id of 0 means no left icon was given, so the nav_back image is used
            // instead.
            if (leftResId != 0) {
                btnLeft.setImageResource(leftResId);
            } else {
                btnLeft.setImageResource(R.mipmap.nav_back);
            }
            if (hidLeft) {
                btnLeft.setVisibility(GONE);
            } else {
                btnLeft.setVisibility(VISIBLE);
            }
            if (hidRight) {
                btnRight.setVisibility(GONE);
            } else {
                btnRight.setVisibility(VISIBLE);
            }
            // The right text is set even when the button is hidden, and a missing attribute gives
            // a null text.
            btnRight.setText(right);
            typedArray.recycle();
        }
    }


    public void setTitle(final String titleText) {
        if (tvTitle != null) {
            tvTitle.setText(titleText);
        }
    }

    /**
     * Any exception thrown while building or setting the gradient is printed and swallowed, and
     * the body frame keeps its previous background.
     */
    public void setGradient(final int[] colors) {
        try {
            Drawable drawable = AppLocalUtils.getGridDrawable(colors);
            frameLayout.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The colour goes to the body frame, not to this view, and any exception is only printed.
     */
    public void setBackGround(int colors) {
        try {
            frameLayout.setBackgroundColor(colors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
