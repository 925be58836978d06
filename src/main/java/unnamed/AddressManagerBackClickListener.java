/*
 * Sends the title bar's back button through onBackPressed so it behaves exactly like the back key.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.adress.AdressManagerActivity;

/**
 * Title back of the address manager: the same as the back key (which leaves edit mode first).
 */
public class AddressManagerBackClickListener implements View.OnClickListener {
    private final AdressManagerActivity activity;

    public AddressManagerBackClickListener(AdressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
