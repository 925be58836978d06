/*
 * A quantity stepper made of a minus button, a number and a plus button. A click never changes the
 * number itself. Plus always reports +1 to the listener. Minus reports -1 only while the stored
 * value is above the minimum. The display changes only when setCurrentValue is called, so the
 * listener or its owner has to call it back with the new value.
 */
package com.tellazo.personal.retail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

public class CartNumBtn extends LinearLayout implements View.OnClickListener {
    private int currentValue;
    private ImageButton btnAdd;
    private ImageButton btnSub;
    private TextView tvNum;
    private int minValue;
    private OnNumChangeListener onNumChangeListener = null;
    public CartNumBtn(@NonNull Context context) {
        this(context, null);
    }

    public CartNumBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartNumBtn(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CartNumBtn);
        // Reads index 0 of the CartNumBtn styleable, and falls back to 1 when the attribute is
        // absent.
        minValue = typedArray.getInt(0, 1);
        typedArray.recycle();
        // The layout is inflated without a parent and then added as this view's single child.
        View addSubBtn = LayoutInflater.from(context).inflate(R.layout.view_cart_num_btn, null);
        addView(addSubBtn);
        btnAdd = (ImageButton) addSubBtn.findViewById(R.id.img_btn_add);
        btnSub = (ImageButton) addSubBtn.findViewById(R.id.img_btn_sub);
        tvNum = (TextView) addSubBtn.findViewById(R.id.cart_num);
        btnAdd.setOnClickListener(this);
        btnSub.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_add:
                if (onNumChangeListener != null) {
                    onNumChangeListener.onChange(1);
                }
                break;
            case R.id.img_btn_sub:
                // The current value starts at 0 until setCurrentValue is called, so with the
                // default minimum of 1 minus stays silent; at value 3 it reports -1.
                if (onNumChangeListener != null && currentValue > minValue) {
                    onNumChangeListener.onChange(-1);
                }
                break;
        }
    }

    public void setCurrentValue(int currentValue) {
        // The minus icon looks disabled only at exactly the minimum. A value below the minimum,
        // such as 0 when the minimum is 1, shows the enabled icon. That value is neither stored
        // nor displayed, because of the check below.
        if (currentValue == minValue) {
            btnSub.setBackgroundResource(R.mipmap.cart_minus_disable);
        }else {
            btnSub.setBackgroundResource(R.mipmap.cart_minus);
        }
        if (currentValue >= minValue) {
            this.currentValue = currentValue;
            tvNum.setText(String.valueOf(currentValue));
        }
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    public interface OnNumChangeListener {
        //param num, change num
        void onChange(int num);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
