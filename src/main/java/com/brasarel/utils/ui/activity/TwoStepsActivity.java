package com.brasarel.utils.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brasarel.infylib.R;
import com.brasarel.utils.UIUtil;

import unnamed.FirstButtonClickListener;

/**
 * <p>
 * A helper activity to display two buttons at the bottom of the activity page
 * </p>
 *
 * @see {@link ActionButtonActivity} as a comparison class.
 */
public class TwoStepsActivity extends TitleActivity {
    /**
     * Class Log Tag
     */
    private static final String logTag = TwoStepsActivity.class.getSimpleName();

    /**
     * First button.
     */
    private Button firstButton;

    /**
     * Second button.
     */
    private Button secondButton;

    /**
     * Buttons Layout
     */
    private LinearLayout buttonsLayout;

    /**
     * These codes, 1 to 4, differ from the BUTTON_STYLE values 0 to 3 in ActionButtonActivity and
     * are read only by changeButton.
     */
    public static final int BUTTON_RED = 1;

    public static final int BUTTON_BLUE = 2;

    public static final int BUTTON_WHITE = 3;

    public static final int BUTTON_GRAY = 4;

    /**
     * The first button click listener.
     */
    private View.OnClickListener firstClickListener = null;

    /**
     * The second button click listener.
     */
    private View.OnClickListener secondClickListener = null;

    /**
     * The default first click listener.
     */
    private View.OnClickListener defaultFirstClickListener = new FirstButtonClickListener(this);

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through TitleActivity.setContentView, which also installs the title bar, so it
        // must come before the lookups below.
        setContentView(R.layout.activity_two_steps);
        // Runs before the buttons and layout are looked up, so an override cannot use the button
        // setters yet.
        onPrecreate();
        firstButton = (Button) findViewById(R.id.firstButton);
        secondButton = (Button) findViewById(R.id.secondButton);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);

        // These run once, in this order, after all views are found.
        initTitleBar();
        initFragment();
        initFooterBar();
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
        UIUtil.slide2PreviousScreen(this);
    }

    /**
     * Override this method to run code before the buttons and fragments are
     * initialized
     */
    protected void onPrecreate() {

    }

    /**
     * Init title.
     */
    protected void initTitleBar() {

    }

    /**
     * Init fragment.
     */
    protected void initFragment() {

    }

    /**
     * Init footer.
     */
    protected void initFooterBar() {
        // An override that skips super leaves the first button without the default listener.
        this.setOnFirstButtonClickListener(defaultFirstClickListener);
    }

    /**
     * Sets the fragment.
     *
     * @param fragment the new fragment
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
     * Show the first button.
     */
    protected void showFirstButton() {
        firstButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the first button.
     */
    protected void hideFirstButton() {
        // INVISIBLE keeps the button's space, so the other button does not move.
        firstButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the first button text.
     *
     * @param text the new first button text
     */
    protected void setFirstButtonText(int text) {
        // text is a string resource id.
        firstButton.setText(getText(text));
    }

    protected void setFirstButtonText(CharSequence text) {
        firstButton.setText(text);
    }

    protected void setSecondButtonText(CharSequence text) {
        secondButton.setText(text);
    }

    protected void setSecondButtonText(int text) {
        // text is a string resource id.
        secondButton.setText(getText(text));
    }

    /**
     * Sets the on first button click listener.
     *
     * @param listener the new on first button click listener
     */
    protected void setOnFirstButtonClickListener(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
        this.firstClickListener = listener;
    }

    /**
     * Sets the on second button click listener.
     *
     * @param listener the new on second button click listener
     */
    protected void setOnSecondButtonClickListener(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
        this.secondClickListener = listener;
    }

    /**
     * Show the second button.
     */
    protected void showSecondButton() {
        secondButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the second button.
     */
    protected void hideSecondButton() {
        // INVISIBLE keeps the button's space.
        secondButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Change the first button style.
     *
     * @param style the new first button style
     */
    protected void changeFirstButton(int style) {
        changeButton(true, style);

    }

    /**
     * Change the second button style.
     *
     * @param style the new second button style
     */
    protected void changeSecondButton(int style) {
        changeButton(false, style);
    }

    /**
     * Sets the button style.
     *
     * @param theFirstButton the flag for the first button
     * @param style          the style
     */
    protected void changeButton(boolean theFirstButton, int style) {
        Button theButton;
        if (theFirstButton) {
            theButton = this.firstButton;
        } else {
            theButton = this.secondButton;
        }

        // Each style sets a plain background color, which replaces the button's drawable. GRAY
        // also disables the button and the others enable it again. An unknown style leaves the
        // button unchanged.
        switch (style) {
            case TwoStepsActivity.BUTTON_BLUE:
                theButton.setBackgroundColor(getResources().getColor(R.color.big_button_blue));
                theButton.setTextColor(getResources().getColor(R.color.big_button_text_white));
                theButton.setEnabled(true);
                break;
            case TwoStepsActivity.BUTTON_RED:
                theButton.setBackgroundColor(getResources().getColor(R.color.big_button_red));
                theButton.setTextColor(getResources().getColor(R.color.big_button_text_white));
                theButton.setEnabled(true);
                break;
            case TwoStepsActivity.BUTTON_WHITE:
                theButton.setBackgroundColor(getResources().getColor(R.color.big_button_white));
                theButton.setTextColor(getResources().getColor(R.color.big_button_text_blue));
                theButton.setEnabled(true);
                break;
            case TwoStepsActivity.BUTTON_GRAY:
                theButton.setBackgroundColor(getResources().getColor(R.color.big_button_gray));
                theButton.setTextColor(getResources().getColor(R.color.big_button_text_white));
                theButton.setEnabled(false);
                break;
        }

    }

    /**
     * Set listener analyzing the buttons visible.
     *
     * @param listener the new on button click listener
     */
    protected void setOnButtonClickListener(View.OnClickListener listener) {
        // Only visible buttons get the listener, and a hidden one keeps its previous listener.
        // When both are visible, they share it.
        if (this.secondButton.getVisibility() == View.VISIBLE) {
            setOnSecondButtonClickListener(listener);
        }
        if (this.firstButton.getVisibility() == View.VISIBLE) {
            setOnFirstButtonClickListener(listener);
        }
    }

}
