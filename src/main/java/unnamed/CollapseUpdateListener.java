/*
 * Applies each animation frame of a row's collapse to that row's height.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.brasarel.utils.ui.SwipeDismissListViewTouchListener;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Applies each step of a row's collapse animation to its height.
 */
public class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SwipeDismissListViewTouchListener listener;
    private final ViewGroup.LayoutParams layoutParams;
    private final View view;

    public CollapseUpdateListener(SwipeDismissListViewTouchListener listener, ViewGroup.LayoutParams layoutParams, View view) {
        this.listener = listener;
        this.layoutParams = layoutParams;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as an int animator does. Any other value type
        // makes this cast throw.
        layoutParams.height = (Integer) animation.getAnimatedValue();
        // The layout params must be set again after the height changes so the view is laid out at
        // the new height.
        view.setLayoutParams(layoutParams);
    }
}
