/*
 * Moves the category popup's buttons back one page; CategoryPopupWindowButtonView.changePage
 * receives false as the direction.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.util.ui.view.CategoryPopupWindowButtonView;

/**
 * The keyword popup's previous page.
 */
public class PrevPageClickListener implements View.OnClickListener {
    /**
     * The popup view whose page changes, passed in unchanged to the static changePage.
     */
    private final CategoryPopupWindowButtonView view;

    public PrevPageClickListener(CategoryPopupWindowButtonView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        CategoryPopupWindowButtonView.changePage(view, false);
    }
}
