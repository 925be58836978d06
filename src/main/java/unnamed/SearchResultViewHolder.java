/*
 * Holds a list row's name, price and image views, so they need not be looked up again each time
 * the row is reused.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the list, kept in the row's tag.
 */
public class SearchResultViewHolder {
    public TextView nameView;
    public TextView priceView;
    public ImageView imageView;
}
