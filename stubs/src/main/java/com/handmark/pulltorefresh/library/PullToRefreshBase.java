// Stand-in for the PullToRefresh library's PullToRefreshBase (with the fork's setHeaderLayout and
// setHasPullUpFriction): a vertical layout of header, refreshable view and footer. Pulling down at
// the top (up at the bottom) opens the header (footer); releasing past the refresh distance keeps
// it open and calls the OnRefreshListener2 until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Header and footer heights jump at once, where the library scrolls them smoothly in and out. Mode
 * lacks the library's DISABLED and MANUAL_REFRESH_ONLY values. There is only the two-callback
 * OnRefreshListener2, without the library's single-callback OnRefreshListener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this != PULL_FROM_END;
        }

        boolean canPullEnd() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, START = 1, END = 2;

    private final T refreshableView;
    private final LoadingLayout footer;
    private LoadingLayout header;
    // Callers that set no mode still load the next page on pull-up, so both directions are on.
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> listener;
    private boolean pullUpFriction = true;
    private final int refreshDistance, touchSlop;
    private int pulling = NONE, refreshing = NONE;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        footer.setPullLabel("上拉加载");
        footer.setReleaseLabel("松开加载");
        footer.setRefreshingLabel("正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Replaces the header shown on pull-down. */
    public final void setHeaderLayout(LoadingLayout layout) {
        int index = indexOfChild(header);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        removeView(header);
        header = layout;
        addView(header, index, params);
    }

    /** With false, the footer follows the finger one to one; with true (default) at half speed, as the header does. */
    public final void setHasPullUpFriction(boolean hasPullUpFriction) {
        pullUpFriction = hasPullUpFriction;
    }

    /** The labels of the header (includeStart) and/or the footer (includeEnd). */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence text) {
                if (includeStart) header.setPullLabel(text);
                if (includeEnd) footer.setPullLabel(text);
            }

            @Override
            public void setRefreshingLabel(CharSequence text) {
                if (includeStart) header.setRefreshingLabel(text);
                if (includeEnd) footer.setRefreshingLabel(text);
            }

            @Override
            public void setReleaseLabel(CharSequence text) {
                if (includeStart) header.setReleaseLabel(text);
                if (includeEnd) footer.setReleaseLabel(text);
            }
        };
    }

    /** Shows the header as refreshing, without calling the listener. */
    public final void setRefreshing() {
        refreshing = START;
        setHeight(header, refreshDistance);
        header.refreshing();
    }

    public final void onRefreshComplete() {
        refreshing = NONE;
        setHeight(header, 0);
        setHeight(footer, 0);
        header.reset();
        footer.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startPull(ev.getY());
        }
        return pulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                startPull(ev.getY());
                if (pulling != NONE) {
                    pull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != NONE) {
                    release(ev.getY());
                }
                pulling = NONE;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startPull(float y) {
        if (pulling != NONE || refreshing != NONE) {
            return;
        }
        float dy = y - downY;
        if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
            pulling = START;
        } else if (-dy > touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
            pulling = END;
        }
    }

    private int distance(float y) {
        float d = Math.abs(y - downY);
        return (int) (pulling == START || pullUpFriction ? d / 2 : d);
    }

    private void pull(float y) {
        LoadingLayout layout = pulling == START ? header : footer;
        int distance = distance(y);
        setHeight(layout, distance);
        layout.onPull(distance / (float) refreshDistance);
        if (distance >= refreshDistance) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }

    private void release(float y) {
        LoadingLayout layout = pulling == START ? header : footer;
        if (distance(y) < refreshDistance) {
            setHeight(layout, 0);
            layout.reset();
            return;
        }
        refreshing = pulling;
        setHeight(layout, refreshDistance);
        layout.refreshing();
        if (listener != null) {
            if (pulling == START) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
