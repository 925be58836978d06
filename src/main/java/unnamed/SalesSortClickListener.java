/*
 * Hands the result screen's sort widgets to its updateSortState helper and names sales as the sort
 * key. The helper, not this listener, decides the new order and how each label and arrow looks.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.category.SearchProductResultListActivity;

/**
 * Sorts the results by 销量; each tap turns the order round.
 */
public class SalesSortClickListener implements View.OnClickListener {
    private final SearchProductResultListActivity activity;

    public SalesSortClickListener(SearchProductResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every label and arrow is passed, price and capacity first and then sales, not just the
        // sales pair. ITEM_TYPE_SALES tells the helper which column was tapped.
        SearchProductResultListActivity.updateSortState(activity,
                SearchProductResultListActivity.getPriceText(activity),
                SearchProductResultListActivity.getCapacityText(activity),
                SearchProductResultListActivity.getPriceArrow(activity),
                SearchProductResultListActivity.getCapacityArrow(activity),
                SearchProductResultListActivity.getSalesText(activity),
                SearchProductResultListActivity.getSalesArrow(activity),
                SearchProductResultListActivity.ITEM_TYPE_SALES);
    }
}
