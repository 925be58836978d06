package unnamed;

import android.view.View;

import com.tellazo.personal.activity.adress.AdressManagerActivity;

/**
 * Title back of the address manager: the same as the back key (which leaves edit mode first).
 */
public class BackClickListener2 implements View.OnClickListener {
    private final AdressManagerActivity activity;

    public BackClickListener2(AdressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
