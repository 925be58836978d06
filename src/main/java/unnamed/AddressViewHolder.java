/*
 * Holds the views of one address row so they are looked up once and then reused.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one address row.
 */
public class AddressViewHolder {
    public TextView nameText;
    public TextView addressText;
    public ImageView defaultImage;
    public Button deleteButton;
    public ImageView selectedImage;
}
