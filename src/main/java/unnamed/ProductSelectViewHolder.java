/*
 * Holds the name, price, icon and selected-mark views of one product picker row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one product picker row.
 */
public class ProductSelectViewHolder {
    public TextView nameView;
    public TextView priceView;
    public ImageView iconView;
    public ImageView selectedView;
}
