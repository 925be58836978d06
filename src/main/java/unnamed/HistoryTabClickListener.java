/*
 * Selects the history tab of the search page: it gives the tab the selected background, clears the
 * hot tab's background and refreshes the recent-search list.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.home.LastSearchActivity;

/**
 * The "history" tab of the search page: marks it and shows the recent searches.
 */
public class HistoryTabClickListener implements View.OnClickListener {
    private final LastSearchActivity activity;

    public HistoryTabClickListener(LastSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LastSearchActivity.getHistoryTab(activity).setBackgroundResource(R.drawable.slt_tab_right_bg_normal);
        // Resource id 0 removes the background, so only one tab looks selected.
        LastSearchActivity.getHotTab(activity).setBackgroundResource(0);
        LastSearchActivity.refreshRecentList(activity);
    }
}
