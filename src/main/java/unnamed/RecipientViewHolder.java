/*
 * Holds the name, address, phone and status-image views of one recipient row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one recipient row.
 */
public class RecipientViewHolder {
    public TextView nameView;
    public TextView addressView;
    public TextView phoneView;
    public ImageView statusView;
}
