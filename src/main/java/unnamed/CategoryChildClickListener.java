/*
 * Handles a tap on a filter menu choice: it marks the choice and stores it as the package, type or
 * volume filter. It then rebuilds the product list request from offset 0 with the current filters,
 * reloads the products and toggles the slide menu.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.entity.CategoryRightSelectItem;
import com.tellazo.personal.entity.json.category.ReqGetProductList;

import java.util.List;

/**
 * A choice of the filter menu (group 0 package, 1 type, 2 volume; the first choice of a group is
 * "all"): marks it, searches again from the first page and closes the menu.
 */
public class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {
    private final SearchProductResultListActivity activity;

    public CategoryChildClickListener(SearchProductResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        List<List<CategoryRightSelectItem>> groups = SearchProductResultListActivity.getCategoryGroups(activity);
        List<CategoryRightSelectItem> group = groups.get(groupPosition);
        // Exactly one child of the tapped group stays selected, so choices within a group exclude
        // each other.
        for (int i = 0; i < group.size(); i++) {
            group.get(i).setSelected(i == childPosition);
        }
        // The first child stands for "all" and clears the filter with "". For example, child 2 of
        // group 1 sets the type filter to that item's category name.
        String value = childPosition == 0 ? "" : group.get(childPosition).getCategoryName();
        switch (groupPosition) {
            case 0:
                SearchProductResultListActivity.setPackageFilter(activity, value);
                break;
            case 1:
                SearchProductResultListActivity.setTypeFilter(activity, value);
                break;
            // Any group after 1 is treated as the volume group.
            default:
                SearchProductResultListActivity.setVolumFilter(activity, value);
                break;
        }
        SearchProductResultListActivity.getCategoryAdapter(activity).notifyDataSetChanged();
        // Offset and page size are reset before the request is built, so the new search starts at
        // the first page.
        SearchProductResultListActivity.setPageOffset(activity, 0);
        SearchProductResultListActivity.resetPageSize(activity);
        ReqGetProductList last = SearchProductResultListActivity.getRequest(activity);
        // Only the keyword is taken from the previous request. Category, filters and current type
        // are read from the activity, so the filter just set is included.
        SearchProductResultListActivity.setRequest(activity, new ReqGetProductList(0,
                SearchProductResultListActivity.getPageSize(activity), last.getKeyword(),
                SearchProductResultListActivity.getCategoryId(activity),
                SearchProductResultListActivity.getTypeFilter(activity),
                SearchProductResultListActivity.getPackageFilter(activity),
                SearchProductResultListActivity.getVolumFilter(activity),
                SearchProductResultListActivity.getCurrentType(activity)));
        SearchProductResultListActivity.reloadProducts(activity);
        // toggle() is relied on to close the menu, since the menu is open while a choice is being
        // tapped.
        SearchProductResultListActivity.getSlideHolder(activity).toggle();
        // Returning true marks the child click as handled.
        return true;
    }
}
