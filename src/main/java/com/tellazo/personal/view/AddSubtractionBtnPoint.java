/*
 * Keeps a point count that moves by a fixed step between zero and a caller-set maximum, and shows
 * it between a minus and a plus button. Each button is enabled only when one more step in its
 * direction stays in range. Both buttons share one click handler, which applies the step, redraws
 * and then tells the listener. The setters redraw but never call the listener.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.utils.DensityUtil;

/**
 * Minus / value / plus control for the points used on an order. Points go in steps of 100 (100
 * points are one yuan), between 0 and the maximum; each change is reported to the listener.
 */
public class AddSubtractionBtnPoint extends LinearLayout implements View.OnClickListener {
    private static final int STEP = 100;
    private final TextView btnSub, btnAdd, tvValue;
    private int currentValue;
    private int maxValue;
    private OnPointChangeListener onPointChangeListener;

    public AddSubtractionBtnPoint(Context context) {
        this(context, null);
    }

    public AddSubtractionBtnPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DensityUtil.dp2px(28);
        btnSub = button(context, "-", size);
        tvValue = new TextView(context);
        tvValue.setGravity(Gravity.CENTER);
        tvValue.setMinWidth(DensityUtil.dp2px(56));
        tvValue.setTextColor(getResources().getColor(R.color.text_dark_orders));
        btnAdd = button(context, "+", size);
        addView(btnSub);
        addView(tvValue, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        addView(btnAdd);
        btnSub.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // Runs once at the end, so the text reads 0 and, with maxValue still 0, both buttons start
        // disabled until setMaxValue is called.
        refresh();
    }

    private TextView button(Context context, String text, int size) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.selector_addsub_btn_orders);
        tv.setTextColor(getResources().getColor(R.color.text_dark_orders));
        tv.setLayoutParams(new LayoutParams(size, size));
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Any view that is not the plus button counts as minus.
        int value = v == btnAdd ? currentValue + STEP : currentValue - STEP;
        // A step out of range is dropped with no redraw and no callback; e.g. at 500 with a
        // maximum of 500, plus would give 600 and does nothing.
        if (value < 0 || value > maxValue) {
            return;
        }
        currentValue = value;
        refresh();
        if (onPointChangeListener != null) {
            onPointChangeListener.onPointChange(currentValue);
        }
    }

    private void refresh() {
        tvValue.setText(String.valueOf(currentValue));
        btnSub.setEnabled(currentValue - STEP >= 0);
        btnAdd.setEnabled(currentValue + STEP <= maxValue);
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        // Only the lower bound is enforced here: a value above maxValue is kept, and the plus
        // button then stays disabled.
        this.currentValue = Math.max(0, currentValue);
        refresh();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (currentValue > maxValue) {
            // A negative maximum still leaves the value at 0 rather than below it.
            currentValue = Math.max(0, maxValue);
        }
        refresh();
    }

    public void setOnPointChangeListener(OnPointChangeListener onPointChangeListener) {
        this.onPointChangeListener = onPointChangeListener;
    }

    public interface OnPointChangeListener {
        void onPointChange(int usePoint);
    }
}
