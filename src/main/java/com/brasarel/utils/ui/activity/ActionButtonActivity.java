/*
 * Builds an activity that shows a content fragment above a footer of styled action buttons, on top
 * of the title bar that TitleActivity sets up in its setContentView. onCreate installs the layout,
 * runs onPrecreate, finds and empties the footer layout, then calls initTitleBar,
 * initContentFragment and initFooterActionButtons in that order. Subclasses override these empty
 * hooks and, inside them, call setContentFragment, the create*Button methods and addActionButton.
 */
package com.brasarel.utils.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brasarel.infylib.R;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.ActionButtonLayout;

/**
 * <p>
 * Base class used to control application flow inside activities with action
 * buttons
 * </p>
 */
public class ActionButtonActivity extends TitleActivity {

    private static final String logTag = ActionButtonActivity.class.getSimpleName();

    /**
     * These four values select a layout in createButton's switch.
     */
    public static final int BUTTON_STYLE_RED = 0;
    public static final int BUTTON_STYLE_WHITE = 1;
    public static final int BUTTON_STYLE_BLUE = 2;
    public static final int BUTTON_STYLE_ORANGE = 3;

    /**
     * Assigned in onCreate, so addActionButton works only once onCreate has passed that point.
     */
    private ActionButtonLayout actionLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById; TitleActivity's override of setContentView also finds
        // the title bar views here.
        setContentView(R.layout.activity_actions);
        // Runs after the layout exists but before the footer is looked up and before the three
        // init hooks, so a subclass can read intent data that the hooks will need.
        onPrecreate();
        actionLayout = (ActionButtonLayout) findViewById(R.id.layoutActions);
        // Clears any children declared in the layout so the footer holds only the buttons added
        // through addActionButton.
        actionLayout.removeAllViews();
        initTitleBar();
        initContentFragment();
        initFooterActionButtons();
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

    public void onPrecreate() {

    }

    public void initTitleBar() {

    }

    public void initContentFragment() {

    }

    public void initFooterActionButtons() {

    }

    /**
     * Show the custom content Fragment
     *
     * @param fragment Fragment
     */
    protected void setContentFragment(Fragment fragment) {

        // If the current layout has no content container, the call does nothing.
        if (findViewById(R.id.content_fragment_container) != null) {

            Log.i(logTag, "Portrait");

            FragmentManager manager = getSupportFragmentManager();
            // The first fragment is added and later ones replace it. commit only schedules the
            // transaction, so the fragment is not in place until the manager runs it.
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
        // Inflates with no parent, so the button is detached until addActionButton adds it to the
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
        // Any style value outside 0 to 3 keeps this red default; for example, createButton(7)
        // returns a red button.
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
        // Each button is followed by a spacer of full width and 5 dp height, converted to pixels
        // by UIUtil, so two calls give button, spacer, button, spacer.
        actionLayout.addView(button);
        View separator = new View(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.convertDpToPixelInt(this, 5.0F));
        separator.setLayoutParams(params);
        actionLayout.addView(separator);
    }

}
