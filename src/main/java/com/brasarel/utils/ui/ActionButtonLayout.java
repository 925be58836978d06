/*
 * Forces a LinearLayout to vertical orientation in code, so children stack from top to bottom even
 * if the layout XML sets another orientation.
 */
package com.brasarel.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Footer that stacks the action buttons of a screen from top to bottom, full width.
 */
public class ActionButtonLayout extends LinearLayout {

    public ActionButtonLayout(Context context) {
        this(context, null);
    }

    public ActionButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
