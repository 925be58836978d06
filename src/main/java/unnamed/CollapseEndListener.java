/*
 * Ends each row's collapse in a swipe-to-dismiss batch. Every finished animation lowers the
 * listener's running count. Only the last one to finish sorts the pending dismissals, reports all
 * their positions in one call and resets each row view. It then empties the pending list for the
 * next batch.
 */
package unnamed;

import android.view.ViewGroup;

import com.brasarel.utils.ui.SwipeDismissListViewTouchListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

import java.util.Collections;
import java.util.List;

/**
 * End of a row's collapse: when no other dismissal is still animating, reports all pending
 * positions at once (last first) to the callbacks, then restores the rows, which the list reuses.
 */
public class CollapseEndListener extends AnimatorListenerAdapter {
    private final SwipeDismissListViewTouchListener listener;
    /**
     * Each row in the batch is given back this one height, so all dismissed rows are treated as
     * having had the same height.
     */
    private final int originalHeight;

    public CollapseEndListener(SwipeDismissListViewTouchListener listener, int originalHeight) {
        this.listener = listener;
        this.originalHeight = originalHeight;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The count is lowered before it is checked. Example: three rows swiped give a count of 3.
        // The first two ends leave 2 and 1 and return; the third leaves 0 and reports all three
        // rows.
        int count = SwipeDismissListViewTouchListener.getDismissAnimationCount(listener) - 1;
        SwipeDismissListViewTouchListener.setDismissAnimationCount(listener, count);
        if (count > 0) {
            return;
        }
        List<PendingDismiss> pending = SwipeDismissListViewTouchListener.getPendingDismisses(listener);
        // Sorting uses PendingDismiss's own ordering, which sets the order of the positions handed
        // to the callback.
        Collections.sort(pending);
        int[] positions = new int[pending.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = pending.get(i).position;
        }
        // The callbacks receive the positions while the row views are still collapsed, before they
        // are reset.
        SwipeDismissListViewTouchListener.getCallbacks(listener)
                .onDismiss(SwipeDismissListViewTouchListener.getListView(listener), positions);
        // Without this reset, a reused view would come back transparent, shifted and zero-height.
        for (PendingDismiss dismiss : pending) {
            ViewHelper.setAlpha(dismiss.view, 1f);
            ViewHelper.setTranslationX(dismiss.view, 0);
            ViewGroup.LayoutParams params = dismiss.view.getLayoutParams();
            params.height = originalHeight;
            dismiss.view.setLayoutParams(params);
        }
        // Clearing the list starts the next batch empty. Otherwise rows already reported would be
        // reported again.
        pending.clear();
    }
}
