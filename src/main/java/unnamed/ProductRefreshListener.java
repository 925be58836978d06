/*
 * Restarts the search from the first page. It builds a new request that keeps the last request's
 * keyword, category, filters and sort type, with start row 0 and a reset page size. It then stores
 * the request on the activity and reloads.
 */
package unnamed;

import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.entity.json.category.ReqGetProductList;
import com.tellazo.personal.util.ui.view.RefreshableListView;

/**
 * Pulling the results down loads them again from the first page.
 */
public class ProductRefreshListener implements RefreshableListView.OnRefreshListener {
    private final SearchProductResultListActivity activity;

    public ProductRefreshListener(SearchProductResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The old request is used only for the search terms it carries. Its start row and size are
        // replaced.
        ReqGetProductList last = SearchProductResultListActivity.getRequest(activity);
        SearchProductResultListActivity.setPageOffset(activity, 0);
        SearchProductResultListActivity.resetPageSize(activity);
        // The page size is read after resetPageSize, so the reset value is used. Start row 0 makes
        // ProductListHandler clear the list when the reply comes.
        SearchProductResultListActivity.setRequest(activity, new ReqGetProductList(0,
                SearchProductResultListActivity.getPageSize(activity), last.getKeyword(), last.getCategoryId(),
                last.getTypeFilter(), last.getPackageFilter(), last.getVolumFilter(), last.getSortType()));
        // The reload must come after setRequest, because ProductListLoader reads the request from
        // the activity.
        SearchProductResultListActivity.reloadProducts(activity);
    }
}
