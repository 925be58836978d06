/*
 * Two public view fields of a row: its text and its selection icon.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the list, kept in the row's tag.
 */
public class ModeViewHolder {
    public TextView tvContent;
    public ImageView ivSelected;
}
