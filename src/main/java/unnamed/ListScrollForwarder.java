/*
 * Enables the swipe-dismiss listener in every scroll state except touch scrolling, so an idle or
 * flinging list accepts swipes again.
 */
package unnamed;

import android.widget.AbsListView;

import com.brasarel.utils.ui.SwipeDismissListViewTouchListener;

/**
 * Pauses swipe-to-dismiss while the list is being scrolled by touch.
 */
public class ListScrollForwarder implements AbsListView.OnScrollListener {
    private final SwipeDismissListViewTouchListener listener;

    public ListScrollForwarder(SwipeDismissListViewTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling counts like idle here: only SCROLL_STATE_TOUCH_SCROLL disables dismissal.
        listener.setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
