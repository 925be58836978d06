/*
 * On each page selection, sets the dot at the selected index to the selected drawable and every
 * other dot to the normal one. The dot row shows only while the position is below the last dot
 * index. For example, with four dots, pages 0 to 2 show the row and page 3 or later hides it.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.ViewPageStartActivity;

/**
 * Marks the dot of the page shown; the last page has no dot, and there the dots hide.
 */
public class ViewPageStartPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ViewPageStartActivity activity;

    public ViewPageStartPageChangeListener(ViewPageStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ImageView[] dots = ViewPageStartActivity.getDotImages(activity);
        for (int i = 0; i < dots.length; i++) {
            // Null slots are skipped, so the array may hold entries without an image.
            if (dots[i] != null) {
                dots[i].setBackgroundResource(i == position ? R.drawable.guide_dot_selected : R.drawable.guide_dot_normal);
            }
        }
        ViewPageStartActivity.getDotContainer(activity).setVisibility(
                position < dots.length - 1 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
