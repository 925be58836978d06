/*
 * Implements pull-to-refresh by moving a header view through a negative top margin; at rest the
 * margin is minus the header height, which hides the header above the content. The touch methods
 * track a drag from downY and map the finger's distance to a header offset. The state goes from
 * IDLE to PULL, then to RELEASE once the header shows in full. Releasing in RELEASE switches to
 * REFRESHING, pins the header and calls the listener; any other release snaps the header back. The
 * content is child 1, and only refreshFinish leaves REFRESHING.
 */
package com.brasarel.utils.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasarel.infylib.R;

/**
 * 下拉刷新布局: holds one content view (a list, usually). Pulled down while the content is at its
 * top, a header appears; released once the header shows in full, the layout stays in the refreshing
 * state and calls {@link OnRefreshListener#onRefresh()} until {@link #refreshFinish()}.
 */
public class PullToRefreshLayout extends LinearLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /** The header moves half the finger's distance. */
    private static final float DRAG_RATE = 0.5f;

    private final View header;
    private final ImageView arrowView;
    private final ProgressBar progressView;
    private final TextView stateView;
    /**
     * Header height in pixels. An offset at or beyond it means the header shows in full, and a
     * release then starts a refresh.
     */
    private final int headerHeight;
    /**
     * Minimum downward travel before a move counts as a pull, so taps and small jitters still
     * reach the content.
     */
    private final int touchSlop;

    private int state = STATE_IDLE;
    /**
     * Shared by both touch methods. When a drag starts it moves down by touchSlop, so the header
     * starts from offset 0 instead of jumping by the slop distance.
     */
    private float downY;
    private boolean dragging;
    private OnRefreshListener refreshListener;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
        // Inflated with this layout as parent but not attached, so the header gets layout params
        // of this layout's type, which setHeaderOffset casts to.
        header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        arrowView = (ImageView) header.findViewById(R.id.ivRefreshArrow);
        progressView = (ProgressBar) header.findViewById(R.id.pbRefreshing);
        stateView = (TextView) header.findViewById(R.id.tvRefreshState);
        // Added before the children of the layout file, so the header stays first.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setState(STATE_IDLE);
        // A margin of minus headerHeight hides the header above the content.
        setHeaderOffset(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Ends the refreshing state and hides the header.
     */
    public void refreshFinish() {
        setState(STATE_IDLE);
        setHeaderOffset(0);
    }

    private boolean canContentScrollUp() {
        // Child 0 is always the header, added at index 0, so the content is child 1. With no
        // content, a pull is always allowed.
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over only downward moves past the slop, and only while the content cannot
                // scroll further up and no refresh is running. Once dragging is true it stays true
                // until the next DOWN, and the rest of the gesture goes to onTouchEvent.
                if (!dragging && state != STATE_REFRESHING && ev.getY() - downY > touchSlop && !canContentScrollUp()) {
                    dragging = true;
                    downY += touchSlop;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true claims the gesture, so later moves come here when no child took
                // the DOWN.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Same start rule as interception, but without the content check, for gestures
                // that reach this view directly.
                if (!dragging && state != STATE_REFRESHING && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    downY += touchSlop;
                }
                if (dragging) {
                    // Example: touchSlop 16 and a down at y=100 start the drag past y=116, and
                    // downY becomes 116. At y=316 the offset is (316 - 116) * 0.5 = 100. A finger
                    // above downY clamps the offset to 0.
                    int offset = (int) Math.max(0, (ev.getY() - downY) * DRAG_RATE);
                    setHeaderOffset(offset);
                    // Falling back under the header height returns the state to PULL, so a release
                    // at that point cancels.
                    setState(offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == STATE_RELEASE) {
                        setState(STATE_REFRESHING);
                        // Pins the header at exactly its full height, which also undoes any extra
                        // stretch from pulling too far.
                        setHeaderOffset(headerHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        // Released before the header showed in full: back to IDLE with the header
                        // hidden.
                        refreshFinish();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * @param offset how many pixels of the header show; more than its height stretches the gap
     */
    private void setHeaderOffset(int offset) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        // Offset 0 gives margin -headerHeight (hidden), and offset headerHeight gives margin 0
        // (fully shown). With height 120 and offset 150 the margin is 30, a gap above the header.
        params.topMargin = offset - headerHeight;
        header.setLayoutParams(params);
    }

    private void setState(int newState) {
        state = newState;
        arrowView.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
        // The arrow points the other way in RELEASE to show that letting go will refresh.
        arrowView.setRotation(state == STATE_RELEASE ? 180 : 0);
        progressView.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_REFRESHING) {
            stateView.setText(R.string.pull_to_refresh_refreshing);
        } else if (state == STATE_RELEASE) {
            stateView.setText(R.string.pull_to_refresh_release);
        } else {
            stateView.setText(R.string.pull_to_refresh_pull);
        }
    }
}
