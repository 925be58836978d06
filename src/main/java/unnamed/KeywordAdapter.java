/*
 * Feeds the popup's list from CategoryPopupWindowButtonView. The count is the number of items
 * present on the current page, and each row is a padded TextView whose text color marks the
 * selected position.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellazo.personal.util.ui.view.CategoryPopupWindowButtonView;

/**
 * The keywords of the popup's current page.
 */
public class KeywordAdapter extends BaseAdapter {
    private final CategoryPopupWindowButtonView view;

    public KeywordAdapter(CategoryPopupWindowButtonView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Counts up from 0 until the page size is reached or hasItemAt returns false. For example,
        // a last page holding 3 items with a page size of 8 gives 3 rows.
        while (count < CategoryPopupWindowButtonView.pageSizeOf(view)
                && CategoryPopupWindowButtonView.hasItemAt(view, count)) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return CategoryPopupWindowButtonView.itemAt(view, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused only when it is already a TextView; otherwise a new
        // TextView is made in the view's context.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(view.context);
        int padding = CategoryPopupWindowButtonView.dip2px(view.context, 10);
        text.setPadding(padding, padding, padding, padding);
        // Only the row at selectedIndex gets #1E88E5, and every other row is white.
        text.setTextColor(position == view.selectedIndex ? Color.parseColor("#1E88E5") : Color.WHITE);
        text.setText(CategoryPopupWindowButtonView.itemAt(view, position));
        return text;
    }
}
