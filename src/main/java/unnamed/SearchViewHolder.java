/*
 * Holds a search row's keyword text, its right-hand layout and its left and right hot-search
 * texts, so a reused row need not find them again.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of the list, kept in the row's tag.
 */
public class SearchViewHolder {
    public TextView tvKeyword;
    public LinearLayout llRightView;
    public TextView tvLeftHotSearch;
    public TextView tvRightHotSearch;
}
