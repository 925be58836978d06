/*
 * Places two NumberPickers side by side and ties the month picker's upper bound to the year. The
 * current year stops at the current month, and earlier years run to 12. A year change re-applies
 * that bound and keeps the chosen month if it still fits. The current year and month are read only
 * once, when the view is built.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a year and a month (1-12), from January of FIRST_YEAR up to the current month; starts on
 * the current month.
 */
public class DatePickView extends LinearLayout {

    private static final int FIRST_YEAR = 2015;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final int currentYear;
    private final int currentMonth;

    public DatePickView(Context context) {
        this(context, null);
    }

    public DatePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to match the picker's range of 1 to 12.
        currentMonth = calendar.get(Calendar.MONTH) + 1;

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(FIRST_YEAR);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(currentYear);
        yearPicker.setWrapSelectorWheel(false);
        // Blocks focus on the picker's text field, so values change by scrolling, not by typing.
        yearPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setWrapSelectorWheel(false);
        monthPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        updateMonths(currentMonth);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // E.g. with a current month of 3, moving from an earlier year with month 11 to the
                // current year lowers the maximum to 3 and the month to 3.
                updateMonths(monthPicker.getValue());
            }
        });

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(yearPicker, params);
        addView(monthPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** No month after the current one in the current year. */
    private void updateMonths(int month) {
        int max = yearPicker.getValue() == currentYear ? currentMonth : 12;
        monthPicker.setMaxValue(max);
        monthPicker.setValue(Math.min(month, max));
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    /** 1 for January. */
    public int getMonth() {
        return monthPicker.getValue();
    }
}
