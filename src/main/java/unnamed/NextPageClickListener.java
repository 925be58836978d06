/*
 * Click handler that tells the category popup's button view to change page, with true as the flag;
 * the paging itself happens in changePage.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.util.ui.view.CategoryPopupWindowButtonView;

/**
 * The keyword popup's next page.
 */
public class NextPageClickListener implements View.OnClickListener {
    private final CategoryPopupWindowButtonView view;

    public NextPageClickListener(CategoryPopupWindowButtonView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        CategoryPopupWindowButtonView.changePage(view, true);
    }
}
