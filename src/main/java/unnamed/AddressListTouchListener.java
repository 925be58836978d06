/*
 * Hides the keyboard whenever the address list is touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.adress.AdressManagerActivity;

/**
 * Touching the address list hides the keyboard; the touch goes on to the list.
 */
public class AddressListTouchListener implements View.OnTouchListener {
    private final AdressManagerActivity activity;

    public AddressListTouchListener(AdressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UIUtil.hideKeyboard(activity);
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks.
        return false;
    }
}
