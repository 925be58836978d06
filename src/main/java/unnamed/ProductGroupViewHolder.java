/*
 * Holds one row's icon, product name and price views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the list, kept in the row's tag.
 */
public class ProductGroupViewHolder {
    public ImageView iconView;
    public TextView productNameView;
    public TextView priceView;
}
