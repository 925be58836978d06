/*
 * Runs a search for the keyword of the row's right column. It saves the keyword through
 * SaveUserPointsIntoSP, then opens the results screen with that keyword and the adapter's
 * selectable flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.adapter.LastSearchListAdapter;
import com.tellazo.personal.util.SaveUserPointsIntoSP;

/**
 * A hot word of the row's right column tapped: searches it (for a result when a product is
 * being changed).
 */
public class SearchRightClickListener implements View.OnClickListener {
    private final LastSearchListAdapter adapter;
    private final String keyword;

    public SearchRightClickListener(LastSearchListAdapter adapter, String keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Saved on every tap, before any navigation.
        new SaveUserPointsIntoSP(context).saveDateIntoSP(keyword);
        Intent intent = new Intent(context, SearchProductResultListActivity.class);
        intent.putExtra("search_text", keyword);
        intent.putExtra("category_change_product_mode", adapter.selectable);
        // Request code 4 and a returned result apply only when selectable is set and the context
        // is an Activity. Otherwise, even in selectable mode, the screen starts normally and
        // nothing comes back.
        if (adapter.selectable && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 4);
        } else {
            context.startActivity(intent);
        }
        // The slide transition is applied only when the context is an Activity.
        if (context instanceof Activity) {
            UIUtil.slide2NextScreen((Activity) context);
        }
    }
}
