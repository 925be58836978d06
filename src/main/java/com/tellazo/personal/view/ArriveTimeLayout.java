/*
 * Compound view that inflates a fixed layout into itself and offers one setter that writes an
 * arrival-time string into its text view. The layout must contain views with the ids
 * tv_arrive_time and circle_layout, because both are looked up and cast right after inflation.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.retail.view.CircleRelativeLayout;

public class ArriveTimeLayout extends RelativeLayout {
    private Context mContext;
    private TextView tvTime;
    private CircleRelativeLayout circleRelativeLayout;

    public ArriveTimeLayout(@NonNull Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public ArriveTimeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        // Inflating with this view as root and attach set to true places the layout's children
        // directly under this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_retail_arrive_time, this, true);
        tvTime = (TextView) view.findViewById(R.id.tv_arrive_time);
        circleRelativeLayout = (CircleRelativeLayout) view.findViewById(R.id.circle_layout);

    }

    public void setTime(String time) {
        tvTime.setText(time);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
