/*
 * A tap on the hot tab draws that tab with its normal left-tab background, clears the history
 * tab's background, then asks the activity to fetch the hot words again.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.home.LastSearchActivity;

/**
 * The "hot" tab of the search page: marks it and loads the hot words.
 */
public class HotTabClickListener implements View.OnClickListener {
    private final LastSearchActivity activity;

    public HotTabClickListener(LastSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LastSearchActivity.getHotTab(activity).setBackgroundResource(R.drawable.slt_tab_left_bg_normal);
        // Resource id 0 removes the background, so only the hot tab looks marked.
        LastSearchActivity.getHistoryTab(activity).setBackgroundResource(0);
        LastSearchActivity.reloadHotWords(activity);
    }
}
