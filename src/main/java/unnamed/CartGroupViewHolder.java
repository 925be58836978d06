/*
 * Plain holder for the views of one group row, filled once when the row is inflated.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the list, kept in the row's tag.
 */
public class CartGroupViewHolder {
    public ImageView imageView;
    public TextView nameView;
    public TextView priceView;
    public TextView formatView;
    public TextView volumeView;
    public TextView deliveryView;
    public TextView timeView;
}
