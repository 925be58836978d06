/*
 * Opens LastSearchActivity from the product results with a slide transition. It passes the
 * hot-search flag and whether the results were opened for changing a product.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.activity.home.LastSearchActivity;

/**
 * The results' search bar: opens the search page (recent and hot searches).
 */
public class SearchBarClickListener implements View.OnClickListener {
    private final SearchProductResultListActivity activity;

    public SearchBarClickListener(SearchProductResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LastSearchActivity.class);
        // HOT is set to 1 for this entry point.
        intent.putExtra(LastSearchActivity.HOT, 1);
        // Carries isFromChangeProduct over, so the search screen stays in the same product-change
        // mode for its next search.
        intent.putExtra("category_change_product_mode", activity.isFromChangeProduct);
        activity.startActivity(intent);
        UIUtil.slide2NextScreen(activity);
    }
}
