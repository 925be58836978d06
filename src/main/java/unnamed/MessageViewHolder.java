/*
 * Plain holder for the four views of one message row, with public fields set by whoever inflates
 * the row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one message row.
 */
public class MessageViewHolder {
    public ImageView dotView;
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;
}
