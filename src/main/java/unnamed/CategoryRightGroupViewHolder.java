/*
 * Holds the title view of one group row, so that a reused row skips the lookup.
 */
package unnamed;

import android.widget.TextView;

/**
 * Row views of the list, kept in the row's tag.
 */
public class CategoryRightGroupViewHolder {
    public TextView titleText;
}
