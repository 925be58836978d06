/*
 * Scales and fades each page linearly with its distance from the centre position.
 */
package com.tellazo.personal.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer of the find banner: pages beside the current one shrink and fade a little.
 */
public class CustomTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // Clamped at one page away; e.g. position 0.5 gives scale 0.95 and alpha 0.8, while
        // position 1 or beyond gives 0.9 and 0.6.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
