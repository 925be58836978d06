/*
 * A tap on the results footer, when more pages exist, builds a new product request whose offset is
 * the number of products already shown. It copies the keyword, category, filters and sort from the
 * last request, then shows the progress bar and reloads.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.entity.json.category.ReqGetProductList;

/**
 * The results' footer: loads the next page while there is one.
 */
public class LoadMoreClickListener implements View.OnClickListener {
    private final SearchProductResultListActivity activity;

    public LoadMoreClickListener(SearchProductResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!SearchProductResultListActivity.hasMore(activity)) {
            return;
        }
        ReqGetProductList last = SearchProductResultListActivity.getRequest(activity);
        // The offset is the loaded count, not page times size: with 20 products loaded and a page
        // size of 10, the next request starts at 20.
        int offset = SearchProductResultListActivity.getProducts(activity).size();
        int size = SearchProductResultListActivity.getPageSize(activity);
        SearchProductResultListActivity.setPageOffset(activity, offset);
        SearchProductResultListActivity.setRequest(activity, new ReqGetProductList(offset, size, last.getKeyword(),
                last.getCategoryId(), last.getTypeFilter(), last.getPackageFilter(), last.getVolumFilter(),
                last.getSortType()));
        SearchProductResultListActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        SearchProductResultListActivity.reloadProducts(activity);
    }
}
