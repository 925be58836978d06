/*
 * Closes the search page on the back button; the slide-back transition is applied after finish().
 */
package unnamed;

import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.home.LastSearchActivity;

/**
 * The search page's back button.
 */
public class LastSearchBackClickListener implements View.OnClickListener {
    private final LastSearchActivity activity;

    public LastSearchBackClickListener(LastSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        UIUtil.slide2PreviousScreen(activity);
    }
}
