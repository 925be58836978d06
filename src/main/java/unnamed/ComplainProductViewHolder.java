/*
 * Holds one product row of the complaint form: product views, a check toggle with its layouts, and
 * the date and factory-code views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Row views of ComplainCommitProductListAdapter, looked up once and kept in the row's tag.
 */
public class ComplainProductViewHolder {
	public ImageView imageView;
	public TextView nameView;
	public TextView priceView;
	public ToggleButton checkBox;
	public LinearLayout checkLayout;
	public RelativeLayout selectLayout;
	public TextView dateText;
	public RelativeLayout dateLayout;
	public TextView factoryCodeText;
}
