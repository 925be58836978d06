/*
 * Plain holder for the views of one child row, so the row is not looked up again each time it is
 * bound.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views of the list, kept in the row's tag.
 */
public class CartChildViewHolder {
    /**
     * Fields are public and set directly by whoever inflates the row.
     */
    public TextView amountView;
    public TextView priceView;
    public ImageView deleteView;
    public LinearLayout categoryLayout;
    public RelativeLayout categoryView;
    public RelativeLayout verifyView;
    public TextView offlinePriceView;
    public EditText codeEdit;
    public Button verifyButton;
    public Button changeButton;
}
