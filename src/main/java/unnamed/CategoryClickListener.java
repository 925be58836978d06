/*
 * Opens CategoryActivity from the home screen's bottom bar. The "ISINDEPENDENTACTIVITY" extra is
 * set to true for that screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.activity.category.CategoryActivity;

/**
 * Home's bottom bar: the categories.
 */
public class CategoryClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    public CategoryClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CategoryActivity.class);
        intent.putExtra("ISINDEPENDENTACTIVITY", true);
        activity.startActivity(intent);
        UIUtil.slide2NextScreen(activity);
    }
}
