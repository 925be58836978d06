/*
 * A tap on a recent-search row first saves the tapped keyword again through SaveUserPointsIntoSP.
 * It then opens the search result screen with that keyword and the fragment's change-product flag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.activity.home.LastSearchFragment;
import com.tellazo.personal.util.SaveUserPointsIntoSP;

/**
 * A recent search tapped: searches it again (for a result when a product is being changed).
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final LastSearchFragment fragment;
    private final byte type;

    public ItemClickListener(LastSearchFragment fragment, byte type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the fragment's recent list directly, so the rows shown must come from
        // that same list in the same order.
        String keyword = LastSearchFragment.getRecentList(fragment).get(position);
        new SaveUserPointsIntoSP(fragment.getActivity()).saveDateIntoSP(keyword);
        Intent intent = new Intent(fragment.getActivity(), SearchProductResultListActivity.class);
        intent.putExtra("search_text", keyword);
        intent.putExtra("category_change_product_mode", fragment.categoryChangeMode);
        // In change-product mode the result screen is started for a result with request code 4, so
        // the fragment's onActivityResult receives its answer under that code. Otherwise the
        // screen is simply started.
        if (fragment.categoryChangeMode) {
            fragment.startActivityForResult(intent, 4);
        } else {
            fragment.startActivity(intent);
        }
        UIUtil.slide2NextScreen(fragment.getActivity());
    }
}
