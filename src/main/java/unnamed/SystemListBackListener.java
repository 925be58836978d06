/*
 * Sends the title bar's back button to onBackPressed, so any back handling the message list
 * activity defines applies to both the button and the back key.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.message.SystemMessageListActivity;

/**
 * Title back of the message list: the same as the back key.
 */
public class SystemListBackListener implements View.OnClickListener {
    private final SystemMessageListActivity activity;

    public SystemListBackListener(SystemMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
