/*
 * Animator listener that waits for a row's slide-out animation to end, then passes the row view
 * and its list position to SwipeDismissListViewTouchListener.collapseView. Only the end callback
 * is overridden; the other callbacks keep the adapter's empty defaults.
 */
package unnamed;

import android.view.View;

import com.brasarel.utils.ui.SwipeDismissListViewTouchListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once a row has slid out of the list, collapses its height.
 */
public class SwipeOutEndListener extends AnimatorListenerAdapter {
    private final SwipeDismissListViewTouchListener listener;
    private final View view;
    /**
     * Position captured at construction and passed on unchanged, so it refers to the row's place
     * in the list at that time.
     */
    private final int position;

    public SwipeOutEndListener(SwipeDismissListViewTouchListener listener, View view, int position) {
        this.listener = listener;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SwipeDismissListViewTouchListener.collapseView(listener, view, position);
    }
}
