/*
 * Merges one page of product search results into the activity's list and updates the paging state.
 * The reply is the last response ProductListLoader stored on the activity, and the start row of
 * the activity's current request decides whether to replace the list or add to it. Afterwards the
 * adapter is refreshed, the pull-to-refresh state ends, the progress bar hides and the footer text
 * shows whether more pages remain.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.entity.json.category.ResGetProductList;

import java.util.List;

/**
 * The search results' messages: a page arrived. A request from row 0 replaces the list, a later
 * page is added to it; more pages remain while fewer rows are shown than the server counts.
 */
public class ProductListHandler extends Handler {
    private final SearchProductResultListActivity activity;

    public ProductListHandler(SearchProductResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only MSG_GET_PRODUCT_LIST_OK is handled. Every other code is dropped without calling
        // super.
        if (msg.what != SearchProductResultListActivity.MSG_GET_PRODUCT_LIST_OK) {
            return;
        }
        // The reply is read from the activity, where ProductListLoader stored it before sending
        // this empty message. It is not taken from msg.obj.
        ResGetProductList response = SearchProductResultListActivity.getLastResponse(activity);
        List products = SearchProductResultListActivity.getProducts(activity);
        // A start row of 0 means a fresh load or a refresh, as ProductRefreshListener builds it,
        // so the old rows are cleared before the new ones are added.
        if (SearchProductResultListActivity.getRequest(activity).getStartRow() == 0) {
            products.clear();
        }
        // A null product list adds nothing, but the more flag, footer and spinner below are still
        // updated.
        if (response.getProducts() != null) {
            products.addAll(response.getProducts());
        }
        // The list holds every row loaded so far, so it is compared with the server's total. After
        // pages of 10, 10 and 5 rows against 25 rows on the server, the check 25 < 25 is false and
        // more ends as false.
        boolean more = products.size() < response.getNumberOfRows();
        SearchProductResultListActivity.setHasMore(activity, more);
        SearchProductResultListActivity.getProductAdapter(activity).notifyDataSetChanged();
        // The refresh state is ended here on every handled reply, whether or not the list changed.
        SearchProductResultListActivity.getListView(activity).onRefreshComplete();
        SearchProductResultListActivity.getProgressBar(activity).setVisibility(View.GONE);
        SearchProductResultListActivity.getFooterText(activity).setText(more ? "加载更多" : "没有更多了");
    }
}
