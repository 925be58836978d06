/*
 * Holds one row's views, kept in the row's tag, so a recycled row can be filled again. The row has
 * text for the name, quantity, delivery mode, date range, price, start date and remark, an action
 * button, an icon and a PlusMinusView for the quantity.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.brasarel.utils.ui.PlusMinusView;

/**
 * Row views of the list, kept in the row's tag.
 */
public class ProductViewHolder {
    public TextView productNameView;
    public TextView quantityView;
    public TextView deliveryModeView;
    public TextView dateRangeView;
    public TextView priceView;
    public Button actionButton;
    public ImageView iconView;
    public PlusMinusView quantityPicker;
    public TextView startDateView;
    public TextView remarkView;
}
