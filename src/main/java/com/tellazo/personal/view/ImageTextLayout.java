/*
 * Inflates a layout that holds an image and a label. setText sets the label, and getmCircleImage
 * hands the ImageView to callers so they can load it themselves.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.retail.view.CircleRelativeLayout;

public class ImageTextLayout extends RelativeLayout {
    private ImageView mCircleImage;
    private TextView mTextView;
    private CircleRelativeLayout circleRelativeLayout;
    /**
     * Only the one-argument constructor sets this, so it stays null when the view is inflated from
     * XML.
     */
    private Context mContext;

    public ImageTextLayout(@NonNull Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public ImageTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the children are added to this layout, so findViewById can find
        // them on this view right away.
        LayoutInflater.from(context).inflate(R.layout.view_image_text, this, true);
        mCircleImage = (ImageView) findViewById(R.id.circle_image);
        mTextView = (TextView) findViewById(R.id.text_view);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public ImageView getmCircleImage() {
        return mCircleImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
