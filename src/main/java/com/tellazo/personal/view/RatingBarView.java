/*
 * Five star image views are made in the constructor, each with a click handler that knows its
 * 1-based score; a tap updates the stars through setStar and then calls the listener. Whether a
 * star looks lit comes from its selected state and the star drawable. Calling setStar directly
 * shows a stored rating without firing the listener. bindObject is handed back to the listener
 * unchanged.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellazo.personal.R;
import com.tellazo.personal.utils.DensityUtil;

/**
 * A row of five stars: a tap on star N lights stars 1..N and reports score N (with the bound
 * object) to the rating listener.
 */
public class RatingBarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private OnRatingListener onRatingListener;
    private Object bindObject;
    /**
     * Starts at 0 and setStar keeps it within 0..5.
     */
    private int starCount;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = DensityUtil.dp2px(24);
        int margin = DensityUtil.dp2px(4);
        for (int i = 0; i < STAR_COUNT; i++) {
            // A final copy lets the anonymous listener keep this star's score; e.g. the third star
            // (i = 2) reports 3.
            final int score = i + 1;
            ImageView star = new ImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            star.setLayoutParams(lp);
            star.setImageResource(R.drawable.shape_rating_star);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stars update before the listener runs, so a listener reading
                    // getStarCount sees the new score.
                    setStar(score);
                    if (onRatingListener != null) {
                        onRatingListener.onRating(bindObject, score);
                    }
                }
            });
            addView(star);
        }
    }

    public void setStar(int count) {
        // Clamps out-of-range input: setStar(7) gives 5 and setStar(-1) gives 0.
        starCount = Math.max(0, Math.min(count, STAR_COUNT));
        for (int i = 0; i < STAR_COUNT; i++) {
            // Assumes the first five children are the stars; a child added in front of them would
            // shift which views get selected.
            getChildAt(i).setSelected(i < starCount);
        }
    }

    public int getStarCount() {
        return starCount;
    }

    public void setBindObject(Object bindObject) {
        this.bindObject = bindObject;
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

    public interface OnRatingListener {
        void onRating(Object bindObject, int RatingScore);
    }
}
