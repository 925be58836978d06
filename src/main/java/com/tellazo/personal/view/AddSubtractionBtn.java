/*
 * Builds three 32 dp text cells in code and turns throttled clicks on the outer two into value
 * changes. Every change, from a tap or from code, passes through setCurrentValue, which clamps to
 * minValue and greys out the minus cell at the minimum. Only taps reach the listener; the click
 * subscriptions live in a CompositeSubscription that unSubscribe() clears.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * A "－ n ＋" quantity picker: the value never goes below the minimum (1). Each tap reports the
 * new value to the listener. unSubscribe() drops the click streams when the owner goes away.
 */
public class AddSubtractionBtn extends LinearLayout {
    private TextView btnSub;
    private TextView tvValue;
    private TextView btnAdd;
    /**
     * Starts at 1, matching the text of the middle cell built in the constructor.
     */
    private int currentValue = 1;
    private int minValue = 1;
    private AddSubBtnListener listener;
    /**
     * Holds both click subscriptions, so one call can drop them.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public interface AddSubBtnListener {
        void addSubBtnClick(int curValue);
    }

    public AddSubtractionBtn(Context context) {
        this(context, null);
    }

    public AddSubtractionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnSub = cell(context, "－");
        tvValue = cell(context, String.valueOf(currentValue));
        btnAdd = cell(context, "＋");
        addView(btnSub);
        addView(tvValue);
        addView(btnAdd);
        // throttleFirst passes a tap, then ignores further taps for 300 ms, so a fast double tap
        // changes the value only once.
        subscriptions.add(RxView.clicks(btnSub).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Also guarded here, because setEnabled(false) alone doesn't stop RxView click
                // events in every case.
                if (currentValue > minValue) {
                    changeTo(currentValue - 1);
                }
            }
        }));
        subscriptions.add(RxView.clicks(btnAdd).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Nothing here sets an upper limit on the value.
                changeTo(currentValue + 1);
            }
        }));
    }

    private TextView cell(Context context, String text) {
        TextView tv = new TextView(context);
        // 32 dp converted to pixels for this screen's density, used for both sides so each cell is
        // square.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        tv.setLayoutParams(new LayoutParams(w, w));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        tv.setText(text);
        return tv;
    }

    /**
     * The tap path: the value is clamped and shown first, then the listener gets the value
     * actually set.
     */
    protected void changeTo(int value) {
        setCurrentValue(value);
        if (listener != null) {
            listener.addSubBtnClick(currentValue);
        }
    }

    /**
     * Doesn't notify the listener, so values set from code are silent. A value under the minimum
     * is clamped: setCurrentValue(0) shows 1.
     */
    public void setCurrentValue(int value) {
        currentValue = Math.max(minValue, value);
        tvValue.setText(String.valueOf(currentValue));
        // At the minimum the minus cell is disabled and shown grey (#BBBBBB).
        btnSub.setEnabled(currentValue > minValue);
        btnSub.setTextColor(Color.parseColor(currentValue > minValue ? "#333333" : "#BBBBBB"));
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setAddSubBtnListener(AddSubBtnListener listener) {
        this.listener = listener;
    }

    public void unSubscribe() {
        // clear() unsubscribes both streams but leaves the composite usable. Nothing adds them
        // back, so the buttons stay inert afterwards.
        subscriptions.clear();
    }
}
