/*
 * Runs on the activities fragment's handler: once ActivitesLoadTask has stored the loaded
 * activities on the fragment, this binds the first, second and third images to slots 1 to 3 and
 * marks the fragment loaded.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.home.ActivitesFragment;

/**
 * ActivitesFragment's messages: the activities arrived, their pictures go into the slots.
 */
public class ActivitesHandler extends Handler {
    private final ActivitesFragment fragment;

    public ActivitesHandler(ActivitesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ActivitesFragment.MSG_GET_ACTIVITY_LIST_OK:
                // A null view means the fragment has no layout at the moment, so there are no
                // slots to fill. Returning here also leaves loaded false.
                if (fragment.getView() == null) {
                    return;
                }
                ActivitesFragment.bindImageToSlot(fragment, ActivitesFragment.getFirstImage(fragment), 1);
                ActivitesFragment.bindImageToSlot(fragment, ActivitesFragment.getSecondImage(fragment), 2);
                ActivitesFragment.bindImageToSlot(fragment, ActivitesFragment.getThirdImage(fragment), 3);
                fragment.loaded = true;
                break;
            default:
                // MSG_GET_ACTIVITY_LIST_FAILED and any other code come here, so a failed load
                // changes nothing on screen.
                super.handleMessage(msg);
        }
    }
}
