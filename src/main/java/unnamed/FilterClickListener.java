/*
 * Toggles the search results' slide holder on each tap, so one tap opens the filter menu and the
 * next closes it. This listener keeps no state of its own.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.category.SearchProductResultListActivity;

/**
 * Opens or closes the results' filter menu.
 */
public class FilterClickListener implements View.OnClickListener {
    private final SearchProductResultListActivity activity;

    public FilterClickListener(SearchProductResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchProductResultListActivity.getSlideHolder(activity).toggle();
    }
}
