/*
 * Closes a TitleActivity from its back controls by calling finish() directly rather than
 * onBackPressed, then plays the backward slide.
 */
package unnamed;

import android.view.View;

import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;

/**
 * Back arrow and back text of a TitleActivity: closes it with the back slide.
 */
public class TitleBackClickListener implements View.OnClickListener {
    private final TitleActivity activity;

    public TitleBackClickListener(TitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        UIUtil.slide2PreviousScreen(activity);
    }
}
