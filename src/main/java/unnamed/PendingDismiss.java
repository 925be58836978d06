/*
 * Holds the listener, list position and row view of one swiped row until the dismissal can run.
 */
package unnamed;

import android.view.View;

import com.brasarel.utils.ui.SwipeDismissListViewTouchListener;

/**
 * A list row whose dismissal waits for the other collapse animations to end. Sorts by position,
 * last position first.
 */
public class PendingDismiss implements Comparable<PendingDismiss> {
    public final SwipeDismissListViewTouchListener listener;
    public final int position;
    public final View view;

    public PendingDismiss(SwipeDismissListViewTouchListener listener, int position, View view) {
        this.listener = listener;
        this.position = position;
        this.view = view;
    }

    @Override
    public int compareTo(PendingDismiss other) {
        // Computes other minus this to order positions descending. Comparing 2 with 5 gives 5 − 2
        // = 3, a positive value, so 5 sorts ahead of 2.
        return other.position - position;
    }
}
