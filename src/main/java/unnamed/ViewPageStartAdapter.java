/*
 * Pager adapter over the activity's list of prebuilt page views. The page count is that list's
 * size, and each page object is the view itself. The view is added to the container when the page
 * is instantiated and removed when it is destroyed.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.activity.ViewPageStartActivity;

import java.util.ArrayList;

/**
 * The guide's pages: the views the activity inflated.
 */
public class ViewPageStartAdapter extends PagerAdapter {
    private final ViewPageStartActivity activity;

    public ViewPageStartAdapter(ViewPageStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return ViewPageStartActivity.getPageViews(activity).size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the same view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ArrayList pages = ViewPageStartActivity.getPageViews(activity);
        View page = (View) pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
