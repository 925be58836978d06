/*
 * Passes every sort control to updateSortState with ITEM_TYPE_PRICE as the chosen column: the
 * sales and capacity text and arrows, plus the price text and arrow. The direction toggling and
 * the view updates happen inside that method, not here.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.category.SearchProductResultListActivity;

/**
 * Sorts the results by 价格; each tap turns the order round.
 */
public class PriceSortClickListener implements View.OnClickListener {
    private final SearchProductResultListActivity activity;

    public PriceSortClickListener(SearchProductResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The argument order is fixed: sales and capacity texts, then their arrows, then the price
        // text and arrow, then the item type.
        SearchProductResultListActivity.updateSortState(activity,
                SearchProductResultListActivity.getSalesText(activity),
                SearchProductResultListActivity.getCapacityText(activity),
                SearchProductResultListActivity.getSalesArrow(activity),
                SearchProductResultListActivity.getCapacityArrow(activity),
                SearchProductResultListActivity.getPriceText(activity),
                SearchProductResultListActivity.getPriceArrow(activity),
                SearchProductResultListActivity.ITEM_TYPE_PRICE);
    }
}
