/*
 * Asks the search results screen to sort by capacity. It passes the sales, price and capacity
 * labels and arrows together with ITEM_TYPE_CAPACITY to one shared updateSortState call.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.category.SearchProductResultListActivity;

/**
 * Sorts the results by 容量; each tap turns the order round.
 */
public class CapacitySortClickListener implements View.OnClickListener {
    private final SearchProductResultListActivity activity;

    public CapacitySortClickListener(SearchProductResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All three label and arrow pairs are passed, not just the capacity pair, so
        // updateSortState can reach every sort header in one call.
        SearchProductResultListActivity.updateSortState(activity,
                SearchProductResultListActivity.getSalesText(activity),
                SearchProductResultListActivity.getPriceText(activity),
                SearchProductResultListActivity.getSalesArrow(activity),
                SearchProductResultListActivity.getPriceArrow(activity),
                SearchProductResultListActivity.getCapacityText(activity),
                SearchProductResultListActivity.getCapacityArrow(activity),
                SearchProductResultListActivity.ITEM_TYPE_CAPACITY);
    }
}
