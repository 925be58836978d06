/*
 * Holds a fast-order delivery row's text views so that a recycled row is filled without looking
 * them up again.
 */
package unnamed;

import android.widget.TextView;

/**
 * Row views of the list, kept in the row's tag.
 */
public class FastOrderChildViewHolder {
    public TextView deliverModeText;
    public TextView startDateText;
    public TextView endDateText;
    public TextView totalPriceText;
    public TextView quantityText;
}
