/*
 * Builds a popup-style FragmentActivity with a cancel image, an optional title fragment, a content
 * fragment and a footer of styled action buttons. onCreate installs the layout, runs onPrecreate,
 * empties the footer, attaches the cancel listener, then calls initTitleFragment,
 * initContentFragment and initFooterActionButtons in that order. Subclasses such as
 * DatePickerActivity override these empty hooks: they read intent data in onPrecreate, place
 * fragments through setTitleFragment and setContentFragment, and build the footer with the
 * create*Button methods and addActionButton. The footer layout found in onCreate is the state that
 * addActionButton needs, so it can only be used after onCreate has set it.
 */
package com.brasarel.utils.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasarel.infylib.R;
import com.brasarel.utils.UIUtil;

import unnamed.PopupActionCancelClickListener;

/**
 * <p>
 * A base Activity supporting a Title Fragment (using
 * <b>setTitleFragment()</b>) and any number of action button on the footer (using
 * <b>addActionButton()</b>)
 * </p>
 *
 * @note Template method design pattern
 */
public class PopupActionActivity extends FragmentActivity {

    private static final String logTag = PopupActionActivity.class.getSimpleName();

    /**
     * The four style values are read only by createButton's switch, which maps each to a button
     * layout.
     */
    public static final int BUTTON_STYLE_RED = 0;
    public static final int BUTTON_STYLE_WHITE = 1;
    public static final int BUTTON_STYLE_BLUE = 2;
    public static final int BUTTON_STYLE_ORANGE = 3;

    /**
     * Built with this activity when the field is set up, and attached to the cancel image in
     * onCreate.
     */
    private View.OnClickListener cancelClickListener = new PopupActionCancelClickListener(this);

    private LinearLayout actionsLayout;

    private ImageView cancelImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below; the title, content, footer and cancel views
        // all come from this layout.
        setContentView(R.layout.activity_popup_actions);
        // DatePickerActivity reads its initial date from the intent here, before
        // initContentFragment uses it.
        onPrecreate();
        actionsLayout = (LinearLayout) findViewById(R.id.layoutActions);
        // Removes children declared in the layout so the footer shows only buttons added through
        // addActionButton.
        actionsLayout.removeAllViews();
        cancelImage = (ImageView) findViewById(R.id.imgCancel);

        cancelImage.setOnClickListener(cancelClickListener);

        // Title comes before content and content before the footer; a subclass that wires a footer
        // button to its content fragment relies on the fragment already being set.
        initTitleFragment();
        initContentFragment();
        initFooterActionButtons();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each hook is empty here, so a subclass that overrides none of them gets an empty popup with
     * only the cancel image.
     */
    protected void onPrecreate() {

    }

    protected void initTitleFragment() {

    }

    protected void initContentFragment() {

    }

    protected void initFooterActionButtons() {

    }

    /**
     * Show the custom title Fragment
     *
     * @param fragment Fragment
     */
    protected void setTitleFragment(Fragment fragment) {
        // Does nothing if the layout lacks a title container.
        if (findViewById(R.id.title_fragment_container) != null) {

            Log.i(logTag, "Portrait");

            FragmentManager manager = getSupportFragmentManager();
            // An empty container gets an add and a filled one gets a replace. commit is scheduled
            // rather than run at once.
            if (manager.findFragmentById(R.id.title_fragment_container) == null) {
                manager.beginTransaction()
                        .add(R.id.title_fragment_container, fragment)
                        .commit();
            } else {
                manager.beginTransaction()
                        .replace(R.id.title_fragment_container, fragment)
                        .commit();
            }
        }
    }

    /**
     * Show the custom content Fragment
     *
     * @param fragment Fragment
     */
    protected void setContentFragment(Fragment fragment) {

        // DatePickerActivity calls this only when the manager holds no restored fragment, so a
        // recreated activity keeps the restored one.
        if (findViewById(R.id.content_fragment_container) != null) {

            Log.i(logTag, "Portrait");

            FragmentManager manager = getSupportFragmentManager();
            if (manager.findFragmentById(R.id.content_fragment_container) == null) {
                manager.beginTransaction()
                        .add(R.id.content_fragment_container, fragment)
                        .commit();
            } else {
                manager.beginTransaction()
                        .replace(R.id.content_fragment_container, fragment)
                        .commit();
            }
        }
    }

    public Button createStyledButton(int layoutId) {
        // The button comes back detached; it is shown only after addActionButton adds it to the
        // footer.
        return (Button) LayoutInflater.from(this).inflate(layoutId, null);
    }

    public Button createRedButton() {
        return createButton(BUTTON_STYLE_RED);

    }

    public Button createBlueButton() {
        return createButton(BUTTON_STYLE_BLUE);
    }

    public Button createWhiteButton() {
        return createButton(BUTTON_STYLE_WHITE);
    }

    public Button createOrangeButton() {
        return createButton(BUTTON_STYLE_ORANGE);

    }

    public Button createButton(int buttonStyle) {
        // A style outside 0 to 3 falls through the switch and keeps this red layout.
        int resourceId = R.layout.view_action_button_red;
        switch (buttonStyle) {
            case BUTTON_STYLE_RED:
                resourceId = R.layout.view_action_button_red;
                break;
            case BUTTON_STYLE_WHITE:
                resourceId = R.layout.view_action_button_white;
                break;
            case BUTTON_STYLE_BLUE:
                resourceId = R.layout.view_action_button_blue;
                break;
            case BUTTON_STYLE_ORANGE:
                resourceId = R.layout.view_action_button_orange;
                break;
        }
        return createStyledButton(resourceId);
    }

    public void addActionButton(Button button) {
        // Every button gets a trailing spacer of full width and 5 dp height, converted by UIUtil,
        // so the footer ends with a spacer.
        actionsLayout.addView(button);
        View separator = new View(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.convertDpToPixelInt(this, 5.0F));
        separator.setLayoutParams(params);
        actionsLayout.addView(separator);
    }

}
