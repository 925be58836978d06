/*
 * A tap in the popup list stores the position as selectedIndex and refreshes the title. It then
 * turns the page-relative position into an absolute key index, reports that key and dismisses the
 * popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tellazo.personal.util.ui.view.CategoryPopupWindowButtonView;

/**
 * A keyword of the popup chosen: it becomes the title, the listener gets its key, the popup
 * closes.
 */
public class KeywordItemClickListener implements AdapterView.OnItemClickListener {
    private final CategoryPopupWindowButtonView view;

    public KeywordItemClickListener(CategoryPopupWindowButtonView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        if (!CategoryPopupWindowButtonView.hasItemAt(view, position)) {
            return;
        }
        view.selectedIndex = position;
        CategoryPopupWindowButtonView.refreshTitle(view);
        // page starts at 1, so on page 2 with a page size of 6, position 1 reads key index
        // (2-1)*6+1 = 7.
        String key = CategoryPopupWindowButtonView.keyAt(view,
                (view.page - 1) * CategoryPopupWindowButtonView.pageSizeOf(view) + position);
        if (view.selectedListener != null) {
            view.selectedListener.onSelected(key);
        }
        view.popupWindow.dismiss();
    }
}
