// Stand-in for the PullToRefresh library's LoadingLayout: the header or footer shown while the
// list is pulled, a plain label built in code. A subclass (the app's pulltorefreshHeaderView)
// takes (Context), may add views, and may override the public state hooks (onPull, pullToRefresh,
// releaseToRefresh, refreshing, reset), which PullToRefreshBase calls; none is called while the
// constructor runs.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * onPull does nothing here and no icon is shown, while the library's layouts turn or scale their
 * icon with the pull.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
    private final TextView label;
    private final CharSequence[] labels = {"下拉刷新", "松开刷新", "正在刷新..."};
    private int state = PULL;

    public LoadingLayout(Context context) {
        super(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        show(PULL);
    }

    /** Called as the pull goes on; scale is the pulled distance over the distance that refreshes. */
    public void onPull(float scale) {
    }

    /** Pulled, but not yet far enough to refresh on release. */
    public void pullToRefresh() {
        show(PULL);
    }

    /** Pulled far enough: releasing refreshes. */
    public void releaseToRefresh() {
        show(RELEASE);
    }

    /** The refresh is running. */
    public void refreshing() {
        show(REFRESHING);
    }

    /** Back at rest. */
    public void reset() {
        show(PULL);
    }

    private void show(int newState) {
        state = newState;
        label.setText(labels[state]);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        setLabel(PULL, pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        setLabel(REFRESHING, refreshingLabel);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        setLabel(RELEASE, releaseLabel);
    }

    private void setLabel(int forState, CharSequence text) {
        labels[forState] = text;
        if (state == forState) {
            label.setText(text);
        }
    }
}
