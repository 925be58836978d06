/*
 * Measures all children and sets them in one row, each later child shifted left by overlap(child)
 * onto the one before. onMeasure and onLayout use the same overlap rule, so the measured width
 * matches what onLayout fills. The overlap is the smaller of 10 dp and a third of the child's
 * width.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.utils.DensityUtil;

/**
 * Lays its children (avatars) in one row, each one overlapping the one before by a third of its width.
 */
public class PileLayout extends ViewGroup {
    /**
     * Fixed at construction, in pixels from 10 dp; it caps the overlap.
     */
    private final int pileOffset;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pileOffset = DensityUtil.dp2px(10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first child counts whole, later ones only by their uncovered part; e.g. three 30
            // px children with a 30 px offset overlap by min(30,10)=10, giving 30+20+20=70.
            width += i == 0 ? child.getMeasuredWidth() : child.getMeasuredWidth() - overlap(child);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Padding is added before resolveSize, which uses an exact spec's size or caps the sum at
        // an AT_MOST limit.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private int overlap(View child) {
        return Math.min(pileOffset, child.getMeasuredWidth() / 3);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i > 0) {
                x -= overlap(child);
            }
            // Every child is top-aligned at the top padding; since children are drawn in order,
            // each one covers the right-hand part of the one before.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
