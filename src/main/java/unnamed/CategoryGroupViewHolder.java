/*
 * Plain holder for one group row's title view.
 */
package unnamed;

import android.widget.TextView;

/**
 * Row views of the list, kept in the row's tag.
 */
public class CategoryGroupViewHolder {
    public TextView titleText;
}
