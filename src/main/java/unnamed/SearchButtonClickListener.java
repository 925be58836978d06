/*
 * On a tap, reads the search bar's EditText inside the title view and passes its text to the
 * search listener that the title view holds.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.tellazo.personal.R;
import com.tellazo.personal.util.ui.view.UISearchTitleView;

/**
 * The search title's button: hands the text typed to the screen's search.
 */
public class SearchButtonClickListener implements View.OnClickListener {
    private final UISearchTitleView view;

    public SearchButtonClickListener(UISearchTitleView owner, UISearchTitleView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        EditText edit = (EditText) view.findViewById(R.id.et_ui_search_bar);
        // The text is passed as it is, so an empty field reaches onSearch as an empty string.
        UISearchTitleView.getSearchListener(view).onSearch(edit.getText().toString());
    }
}
