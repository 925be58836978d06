/*
 * Closes the screen hosting the ad pager when an ad is tapped, taking the activity from the
 * adapter's context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tellazo.personal.adapter.ViewPagerAdapter;

/**
 * A tap on a full-screen ad closes the full-screen view.
 */
public class FullScreenAdClickListener implements View.OnClickListener {
    private final ViewPagerAdapter adapter;

    public FullScreenAdClickListener(ViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Context context = ViewPagerAdapter.getContext(adapter);
        // A context that is not an Activity, such as an application context, makes the tap do
        // nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
