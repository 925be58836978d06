/*
 * Handles a tap on a UISearchButton's search control. It first closes the soft keyboard, then
 * hands the button's current search text to the button's search listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brasarel.utils.ui.view.UISearchButton;

/**
 * Search button of a UISearchButton: hides the keyboard shown for the given view and hands the text
 * to the search listener.
 */
public class UISearchButtonClickForwarder implements View.OnClickListener {
    private final UISearchButton searchButton;
    private final View keyboardOwner;

    public UISearchButtonClickForwarder(UISearchButton searchButton, View keyboardOwner) {
        this.searchButton = searchButton;
        this.keyboardOwner = keyboardOwner;
    }

    @Override
    public void onClick(View v) {
        // The keyboard owner, not the clicked view, supplies the context and the window token.
        // That way the keyboard is hidden for the field that opened it, whichever view was tapped.
        InputMethodManager imm = (InputMethodManager) keyboardOwner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keyboardOwner.getWindowToken(), 0);
        }
        UISearchButton.getSearchListener(searchButton).onSearch(searchButton.getSearchText());
    }
}
