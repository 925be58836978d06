/*
 * Closes the full-screen ad activity when the device's orientation reading comes within 20 degrees
 * of upright, in either direction around 0.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

import com.tellazo.personal.activity.ad.AdFullScreenActivity;

/**
 * The full-screen ads close when the phone is turned back upright.
 */
public class AdOrientationEventListener extends OrientationEventListener {
    private final AdFullScreenActivity activity;

    public AdOrientationEventListener(Context context, AdFullScreenActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN is -1, which would pass the "< 20" test below and close the screen,
        // so it is skipped first.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Readings run from 0 to 359. For example, 10 or 350 closes the screen and 90 does not.
        if (orientation < 20 || orientation > 340) {
            activity.finish();
        }
    }
}
