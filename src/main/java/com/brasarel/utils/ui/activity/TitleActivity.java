package com.brasarel.utils.ui.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasarel.infylib.R;
import com.brasarel.utils.DLog;
import com.brasarel.utils.UIUtil;

import unnamed.TitleBackClickListener;

/**
 * <p>
 * Base class for simple activities. This class puts the custom title bar
 * common to the screens in one place instead of doing manual copy-paste
 * (hence avoiding code duplication).
 * </p>
 * <p>
 * Subclasses can:
 * </p>
 * <ul>
 * <li>Handle the back button click by using <b>setOnBackClickListener()</b>.</li>
 * <li>Handle the title right button click by using
 * <b>setOnActionClickListener()</b></li>
 * <li>Set the fragment to be displayed inside the activity by using
 * <b>setFragment(Fragment)</b>
 * </li>
 * <li>set Title using <b>setTitle(CharSequence title)</b></li>
 * <li>set Back text using <b>setBackText(CharSequence backText)</b></li>
 * <li>set Action text using <b>setActionText(CharSequence
 * actionText)</b></li>
 * <li>set Title bar style using <b>setTitleBarStyle(int style)</b></li>
 * </ul>
 */
public class TitleActivity extends FragmentActivity {

    /**
     * Class Log Tag
     */
    private static final String logTag = TitleActivity.class.getSimpleName();

    /**
     * Back text.
     */
    private TextView backTextView = null;

    /**
     * Title text.
     */
    private TextView titleTextView = null;

    /**
     * Back image.
     */
    private ImageView backImageView = null;

    /**
     * Right button.
     */
    private Button actionButton = null;

    /**
     * Right view.
     */
    private View actionRightView = null;

    /**
     * Right text view.
     */
    private TextView actionTextView = null;

    /**
     * Layout action
     */
    private FrameLayout actionContainer = null;

    /**
     * TitleBar layout
     */
    private RelativeLayout titleBar = null;

    /**
     * The Constant TITLE_STYLE_ALL_TEXT.
     */
    public static final int TITLE_STYLE_ALL_TEXT = 1;

    /**
     * The Constant TITLE_STYLE_NO_RIGHT.
     */
    public static final int TITLE_STYLE_NO_RIGHT = 2;

    /**
     * The Constant TITLE_STYLE_NO_RIGHT_NO_BACK_TEXT.
     */
    public static final int TITLE_STYLE_NO_RIGHT_NO_BACK_TEXT = 3;

    /**
     * The Constant TITLE_STYLE_NO_BACK_TEXT.
     */
    public static final int TITLE_STYLE_NO_BACK_TEXT = 4;

    /**
     * The Constant TITLE_STYLE_ONLY_TITLE.
     */
    public static final int TITLE_STYLE_ONLY_TITLE = 5;

    /**
     * The Constant TITLE_STYLE_ALL_IMAGE.
     */
    public static final int TITLE_STYLE_ALL_IMAGE = 6;

    /**
     * The Constant TITLE_STYLE_NO_BACK_TEXT_WITH_ACTION.
     */
    public static final int TITLE_STYLE_NO_BACK_TEXT_WITH_ACTION = 7;

    /**
     * The Constant TITLE_STYLE_HIDDEN.
     */
    public static final int TITLE_STYLE_HIDDEN = 8;

    /**
     * The Constant TITLE_STYLE_RIGHT_VIEW.
     */
    public static final int TITLE_STYLE_RIGHT_VIEW = 9;

    /**
     * The screen style
     */
    private int titleBarStyle = TITLE_STYLE_NO_RIGHT;

    /**
     * To handle automatically back button click
     */
    private View.OnClickListener backClickListener = new TitleBackClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the custom title style applies to the
        // window being created.
        setTheme(R.style.CustomTitleBarStyle);
        super.onCreate(savedInstanceState);
    }

    /**
     * Every layout set through here gets the common title bar. The title views exist only after
     * this call, so every title setter below needs setContentView to have run first, or it fails
     * on a null view.
     */
    @Override
    public void setContentView(int layoutResID) {

        // called before setContentView
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        // Android rejects a window feature request once content has been added, so the request
        // above cannot move below this line.
        super.setContentView(layoutResID);

        // called after setContentView
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title_bar);

        DLog.i(logTag, "initViews");

        // These views come from common_title_bar, which setFeatureInt has just placed in the
        // window.
        titleBar = (RelativeLayout) findViewById(R.id.commonTitleBar);
        backTextView = (TextView) findViewById(R.id.tvBackText);
        titleTextView = (TextView) findViewById(R.id.tvTitle);
        backImageView = (ImageView) findViewById(R.id.ivBack);
        actionButton = (Button) findViewById(R.id.btAction);
        actionTextView = (TextView) findViewById(R.id.tvAction);
        actionContainer = (FrameLayout) findViewById(R.id.layoutAction);

        // Installs the default back handling. setOnBackClickListener replaces it on both back
        // views.
        setOnBackClickListener(backClickListener);

        // force is needed because titleBarStyle already holds the default. A non-forced call would
        // return early and leave the views in their XML state.
        applyTitleBarStyle(titleBarStyle, true);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which by default finishes the activity.
        UIUtil.slide2PreviousScreen(this);

    }

    /**
     * Whether debug mode is enabled.
     *
     * @return true, if debug mode is enabled
     */
    protected boolean isDebugMode() {

        // Always false here. Subclasses may override it.
        return false;
    }

    /**
     * Show the fragment passed as parameter
     *
     * @param fragment Fragment
     */
    public void setFragment(Fragment fragment) {
        // Does nothing without a fragment_container. The first call adds the fragment and later
        // calls replace it.
        if (findViewById(R.id.fragment_container) != null) {

            Log.i(logTag, "Portrait");

            FragmentManager manager = getSupportFragmentManager();
            if (manager.findFragmentById(R.id.fragment_container) == null) {
                manager.beginTransaction()
                        .add(R.id.fragment_container, fragment)
                        .commit();
            } else {
                manager.beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .commit();
            }
        }
    }

    /**
     * Sets the title background color.
     *
     * @param resId the new title background color
     */
    public void setTitleBackgroundColor(int resId) {
        // The value goes to setBackgroundColor as a color, so pass a resolved color, not a
        // resource id.
        titleBar.setBackgroundColor(resId);
    }

    public TextView getBackTextView() {
        return backTextView;
    }

    public ImageView getBackImagetView() {
        return backImageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public Button getActionButton() {
        return actionButton;
    }

    /**
     * Sets the back drawable.
     *
     * @param backBagkground the new back drawable
     */
    public void setBackDrawable(Drawable backBagkground) {
        backImageView.setImageDrawable(backBagkground);
    }

    public String getBackText() {
        return backTextView.getText().toString();
    }

    /**
     * Sets the back text.
     *
     * @param text the text to set
     */
    public void setBackText(CharSequence text) {
        // null hides the view, but the old text stays and getBackText still returns it.
        if (text == null)
            backTextView.setVisibility(View.GONE);
        else {
            backTextView.setVisibility(View.VISIBLE);
            backTextView.setText(text);
        }

    }

    public void setBackText(int resId) {
        // 0 is never a valid resource id, so it means no back text.
        if (resId == 0)
            backTextView.setVisibility(View.GONE);
        else {
            backTextView.setVisibility(View.VISIBLE);
            backTextView.setText(getText(resId));
        }
    }

    /**
     * Sets the back text color.
     *
     * @param resId the new back text color
     */
    public void setBackTextColor(int resId) {
        // Takes a color value, not a resource id.
        backTextView.setTextColor(resId);
    }

    public final CharSequence getTitleText() {
        return titleTextView.getText().toString();
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#setTitle(int)
     */
    public void setTitle(int title) {
        // Overrides Activity.setTitle(int) so the text lands in the custom title view.
        setTitle(getText(title));
    }

    /**
     * Sets the title color.
     *
     * @param resId the new title color
     */
    public void setTitleColor(int resId) {
        // Takes a color value, not a resource id.
        titleTextView.setTextColor(resId);

    }

    public String getActionText() {
        return actionTextView.getText().toString();
    }

    /**
     * Sets the action text.
     *
     * @param actionText the new action text
     */
    public void setActionText(CharSequence actionText) {
        actionTextView.setText(actionText);

    }

    public void setActionText(int resId) {
        setActionText(getText(resId));
    }

    /**
     * Sets the action text color.
     *
     * @param actionTextColor the new action text color
     */
    public void setActionTextColor(int actionTextColor) {
        actionTextView.setTextColor(actionTextColor);

    }

    public Drawable getActionButtonDrawable() {
        return actionButton.getBackground();
    }

    /**
     * Sets the action button drawable.
     *
     * @param act the new action button drawable
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setActionButtonDrawable(Drawable act) {
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            actionButton.setBackgroundDrawable(act);
        else
            actionButton.setBackground(act);
    }

    /**
     * Sets the action button right view.
     *
     * @param rightView the new action button right view
     */
    public void setActionButtonRightView(View rightView) {
        // Earlier views are not removed, and only the last one is kept for clicks. Call this
        // before setOnActionClickListener, which reaches the right view only if it is already set.
        this.actionRightView = rightView;
        actionContainer.addView(rightView);
    }

    /**
     * Sets the on back click listener.
     *
     * @param l the listener
     */
    public void setOnBackClickListener(View.OnClickListener l) {
        // Both views share the listener, so a tap on either one counts.
        backTextView.setOnClickListener(l);
        backImageView.setOnClickListener(l);
    }

    /**
     * Sets the on action click listener.
     *
     * @param l the listener
     */
    public void setOnActionClickListener(View.OnClickListener l) {
        // Replaces any earlier listener on these views.
        actionButton.setOnClickListener(l);
        actionTextView.setOnClickListener(l);
        if (actionRightView != null) {
            actionRightView.setOnClickListener(l);
        }

    }

    /**
     * Sets the style.
     *
     * @param style the new style
     */
    public void setTitleBarStyle(int style) {
        applyTitleBarStyle(style, false);
    }

    /**
     * Apply the desired style.
     *
     * @param style the style
     * @param force is this style must be set
     */
    private void applyTitleBarStyle(int style, boolean force) {
        // not changed
        if (!force && titleBarStyle == style)
            return;

        // changed
        titleBarStyle = style;

        // Every style hides backTextView, so call setBackText after a style change to show it.
        // INVISIBLE keeps a view's space and GONE frees it.
        switch (titleBarStyle) {

            case TITLE_STYLE_NO_RIGHT:
                backTextView.setVisibility(View.GONE);

                actionContainer.setVisibility(View.INVISIBLE);
                actionButton.setVisibility(View.INVISIBLE);
                actionTextView.setVisibility(View.INVISIBLE);
                break;

            // Same visibility as TITLE_STYLE_NO_RIGHT.
            case TITLE_STYLE_NO_RIGHT_NO_BACK_TEXT:
                backTextView.setVisibility(View.GONE);

                actionContainer.setVisibility(View.INVISIBLE);
                actionButton.setVisibility(View.INVISIBLE);
                actionTextView.setVisibility(View.INVISIBLE);
                break;

            case TITLE_STYLE_ALL_TEXT:
                backTextView.setVisibility(View.GONE);

                actionContainer.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                actionTextView.setVisibility(View.VISIBLE);
                break;

            // Same visibility as TITLE_STYLE_ALL_TEXT.
            case TITLE_STYLE_NO_BACK_TEXT:
                backTextView.setVisibility(View.GONE);
                actionContainer.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                actionTextView.setVisibility(View.VISIBLE);
                break;

            case TITLE_STYLE_ONLY_TITLE:
                // This is the only case that touches the back image, and no case makes it visible
                // again.
                backImageView.setVisibility(View.INVISIBLE);
                backTextView.setVisibility(View.GONE);

                actionContainer.setVisibility(View.INVISIBLE);
                actionButton.setVisibility(View.INVISIBLE);
                actionTextView.setVisibility(View.INVISIBLE);
                break;

            // Same visibility as TITLE_STYLE_ALL_IMAGE.
            case TITLE_STYLE_NO_BACK_TEXT_WITH_ACTION:
                backTextView.setVisibility(View.GONE);
                actionContainer.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                actionTextView.setVisibility(View.GONE);
                break;

            case TITLE_STYLE_HIDDEN:
                // The nested call stores ONLY_TITLE as the current style, so HIDDEN is never kept
                // and a later HIDDEN call still applies. No case makes the title visible again.
                setTitleBarStyle(TITLE_STYLE_ONLY_TITLE);
                titleTextView.setVisibility(View.GONE);
                break;

            case TITLE_STYLE_ALL_IMAGE:
                backTextView.setVisibility(View.GONE);

                actionContainer.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                actionTextView.setVisibility(View.GONE);
                break;
            case TITLE_STYLE_RIGHT_VIEW:
                // Only views added with setActionButtonRightView show. Control falls through to
                // default, which does nothing.
                backTextView.setVisibility(View.GONE);

                actionContainer.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                actionTextView.setVisibility(View.GONE);

            default:
                break;
        }

    }
}
