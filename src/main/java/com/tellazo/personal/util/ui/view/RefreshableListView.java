/*
 * A ListView with pull-to-refresh. A header inflated from R.layout.header is measured once, hidden
 * above the list with negative top padding, and added as a header row that cannot be selected.
 * onScroll records the first visible position so that onTouchEvent only tracks drags that start
 * with the list at its top. Each move pushes the header down by a third of the finger travel and
 * switches headerState between pull, release and done. Lifting the finger in the release state
 * switches to refreshing and calls OnRefreshListener.onRefresh; the caller must then call
 * onRefreshComplete to hide the header and save the refresh time in preferences.
 */
package com.tellazo.personal.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.brasarel.utils.IOUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {
    
    //下拉刷新View
    private LinearLayout headerLayout;
    //下拉刷新的箭头
    private ImageView arrowImage;
    //下拉刷新进度条
    private ProgressBar progressBar;
    //下拉刷新文字提示
    private TextView tipsText;
    //上次刷新时间文字提示
    private TextView lastUpdateText;
    //外部填充器
    private LayoutInflater inflater;
    //下拉刷新动画效果
    private RotateAnimation flipAnimation;
    //反转动画效果
    private RotateAnimation reverseFlipAnimation;
    //开始位置
    private int startY;
    //头部高度宽度
    private int headerHeight, headerWidth;
    //头部状态[释放刷新，下拉刷新，正在刷新，刷新完成]
    private int headerState = 3;
    //移动状态
    private boolean recordingTouch, needReverseAnim;
    //第一个可见元素
    private int firstVisibleItem;
    //刷新事件
    private OnRefreshListener onRefreshListener;
    //是否启用刷新
    private boolean refreshEnabled;
    
    private String lastTime;
    
    private static final String logTag = RefreshableListView.class.getSimpleName();
    
    /**
     * Kept so onRefreshComplete can read the last-refresh string resource and write the
     * preferences entry.
     */
    private Context context;
    
    
    public RefreshableListView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }
    
    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }
    
    /**
     * Runs in each constructor, before the first layout, because hiding and dragging the header
     * both use top padding computed from headerHeight.
     */
    private void initView(Context context) {
        setCacheColorHint(0);
        inflater = LayoutInflater.from(context);
        //初始化自定义的下拉刷新View
        headerLayout = (LinearLayout)inflater.inflate(R.layout.header, null);
        arrowImage = (ImageView)headerLayout.findViewById(R.id.arrow_iv);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar)headerLayout.findViewById(R.id.progress_pb);
        tipsText = (TextView)headerLayout.findViewById(R.id.tip_tv);
        lastUpdateText = (TextView)headerLayout.findViewById(R.id.tip_last_refresh_tv);
        //判断自定义刷新View的宽度与高度
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // The header has no parent yet, so it is measured by hand. The width comes from its layout
        // params. The height is UNSPECIFIED unless a positive fixed height is set, so
        // getMeasuredHeight returns the content's natural height.
        headerLayout.measure(ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width), layoutParams.height > 0 ? MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerLayout.getMeasuredHeight();
        headerWidth = headerLayout.getMeasuredWidth();
        // A top padding of minus (headerHeight + 20) pulls the whole header, including its 20 px
        // bottom padding, above the list; with a measured height of 80 the top padding becomes
        // -100.
        headerLayout.setPadding(0, -1 * (headerHeight+20), 0, 20);
        headerLayout.invalidate();
        Log.v(logTag, "width:" + headerWidth + " height:" + headerHeight);
        //设置headerView，并且不可点击
        addHeaderView(headerLayout, null, false);
        //记录第一个可见元素，下拉只在列表顶部开始
        setOnScrollListener(this);
        //初始化刷新动画
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        //初始化反转动画
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200);
        reverseFlipAnimation.setFillAfter(true);

        setSelector(R.drawable.list_selector_background);
        
        //把最后一次更新过的时间值显示在lastUpdateText里
        String lastTime = IOUtil.getDataFromPreferences(context, "last_update_time");
        // A missing or empty stored value leaves the layout's own text in place.
        if ((lastTime != null) && (!lastTime.equals(""))) {
            lastUpdateText.setText(lastTime);
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Position 0 is the header row, so a value of 0 means the list is at its top and a pull
        // may begin.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false until setOnRefreshListener is called, so before that every touch goes
        // straight to the ListView.
        if (refreshEnabled) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded once per gesture and only at the top of the list;
                // recordingTouch keeps later DOWN events from moving it.
                if (firstVisibleItem == 0 && !recordingTouch) {
                    recordingTouch = true;
                    startY = (int)event.getY();
                    Log.v(logTag, "record the position = " + startY + " when touch the screen!");
                }
                break;
            case MotionEvent.ACTION_UP:
                // State 2 (refreshing) ignores the lift, so a running refresh is not restarted. A
                // pull that never reached the threshold falls back to done and hides the header. A
                // lift in the release state shows the progress bar and fires onRefresh.
                if (headerState != 2 && headerState != 4) {
                    if (headerState == 1) {
                        headerState = 3;
                        updateHeaderByState();
                        Log.v(logTag, "pull state to done state\u032c");
                    }
                    if (headerState == 0) {
                        headerState = 2;
                        updateHeaderByState();
                        if (onRefreshListener != null) {
                        	onRefreshListener.onRefresh();
                        }
                        Log.v(logTag, "release state to done state\u032c");
                    }
                }
                // Cleared on every UP so the next gesture records a fresh start point.
                recordingTouch = false;
                needReverseAnim = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int curY = (int)event.getY();
                // Covers a drag that began further down the list: the first MOVE after the list
                // reaches its top becomes the start point.
                if (!recordingTouch && firstVisibleItem == 0) {
                    Log.v(logTag, "record the position when moving");
                    recordingTouch = true;
                    startY = curY;
                }
                if (headerState != 2 && recordingTouch && headerState != 4) {
                    if (headerState == 0) {
                        // Keeps the list pinned to its first row while the header is dragged.
                        setSelection(0);
                        // Finger travel is divided by 3 before it is compared with headerHeight +
                        // 20. With an 80 px header the user must drag at least 300 px to reach
                        // release. Shrinking below that returns to pull, and dragging back above
                        // the start returns to done.
                        if (((curY - startY)/3) < (headerHeight + 20) && (curY - startY) > 0) {
                            headerState = 1;
                            updateHeaderByState();
                            Log.v(logTag, "release state to pull state\u05f4\u032c");

                        } else if (curY - startY <= 0) {
                            headerState = 3;
                            updateHeaderByState();
                            Log.v(logTag, "release state to done state\u05f4");
                        }
                    }
                    // needReverseAnim is set on entering release. If the drag later shrinks back
                    // into pull, updateHeaderByState then plays the reverse flip and turns the
                    // arrow back.
                    if (headerState == 1) {
                        if (((curY - startY)/3) >= (headerHeight + 20)) {
                            headerState = 0;
                            needReverseAnim = true;
                            updateHeaderByState();
                            Log.v(logTag, "done or pull state to release state");

                        } else if (curY - startY <= 0) {
                            headerState = 3;
                            updateHeaderByState();
                            Log.v(logTag, "done or pull state to done state");
                        }
                    }
                    // From done, any movement below the start point begins a pull.
                    if (headerState == 3  && (curY - startY) > 0) {
                        headerState = 1;
                        updateHeaderByState();
                    }
                    if (headerState == 1) {
                        // The header slides down by a third of the drag: with headerHeight 80 and
                        // a 150 px drag the top padding is -30, so 50 px of header show.
                        headerLayout.setPadding(0, -1 * headerHeight + (curY - startY)/3, 0, 20);
                    }
                    // The same one-third formula applies in release, so the header keeps following
                    // the finger past the threshold.
                    if (headerState == 0) {
                        headerLayout.setPadding(0, (curY - startY)/3 - headerHeight, 0, 20);
                    }
                    
                }
                break;
            default:
                break;
            }
        }
        // The event is always passed on, so the list still scrolls and handles taps.
        return super.onTouchEvent(event);
    }
    
    /**
     * headerState must be set before this is called. The values are 0 release to refresh, 1 pull
     * to refresh, 2 refreshing and 3 done. Because 3 is the initial value, the header starts
     * hidden.
     */
    private void updateHeaderByState() {
        switch (headerState) {
        case 0:
        	arrowImage.setVisibility(View.VISIBLE);
        	progressBar.setVisibility(View.GONE);
        	tipsText.setVisibility(View.VISIBLE);
        	lastUpdateText.setVisibility(View.VISIBLE);
        	arrowImage.clearAnimation();
        	// Clearing first restarts the flip from its beginning, and setFillAfter keeps the
        	// arrow turned after the flip ends.
        	arrowImage.startAnimation(flipAnimation);
        	tipsText.setText(R.string.release_refresh);
            Log.v(logTag, "current state : release to refresh");
            break;
        case 1:
        	progressBar.setVisibility(View.GONE);
        	tipsText.setVisibility(View.VISIBLE);
        	lastUpdateText.setVisibility(View.VISIBLE);
        	arrowImage.clearAnimation();
        	arrowImage.setVisibility(View.VISIBLE);
            if (needReverseAnim) {
                needReverseAnim = false;
                arrowImage.clearAnimation();
                arrowImage.startAnimation(reverseFlipAnimation);
            }
            tipsText.setText(R.string.pull_refresh);
            Log.v(logTag, "current state, pull to refresh");
            break;
        case 2:
            // A top padding of 20 shows the whole header while the refresh runs, whatever the last
            // drag position was.
            headerLayout.setPadding(0, 20, 0, 20);
            progressBar.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            tipsText.setText(R.string.doing_refresh);
            lastUpdateText.setVisibility(View.VISIBLE);
            Log.v(logTag, "current state, refresh...");
            break;
        case 3:
            // Restores the same hidden padding that initView applied.
            headerLayout.setPadding(0, -1 * (headerHeight + 20), 0, 20);
            progressBar.setVisibility(View.GONE);
            arrowImage.clearAnimation();
            arrowImage.setImageResource(R.drawable.pull_icon_big);
            tipsText.setText(R.string.pull_refresh);
            lastUpdateText.setVisibility(View.VISIBLE);
            Log.v(logTag, "current state : done");
            break;
        default:
            break;
        }
    }
    
    /**
     * Setting a listener is also what turns pull-to-refresh on.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        this.refreshEnabled = true;
    }
    
    /**
     * Call this once the work started by onRefresh has finished; until then headerState stays 2
     * and further pulls are ignored.
     */
    public void onRefreshComplete() {
        headerState = 3;
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        // The last_refresh string is followed by month-day hour:minute. The same text is saved
        // under last_update_time, which initView reads back the next time the view is built.
        String dateStr = context.getString(R.string.last_refresh) + formatter.format(new Date());
        lastUpdateText.setText(dateStr);
        IOUtil.saveDataToPreferences(context, "last_update_time", dateStr);
        updateHeaderByState();
    }
    
    public void setLastTime(String str) {
        this.lastTime = str;
    }
    
    /**
     * onRefresh runs from onTouchEvent, on the UI thread, when the finger is lifted in the release
     * state.
     */
    public interface OnRefreshListener {
        public abstract void onRefresh();
    }
}
