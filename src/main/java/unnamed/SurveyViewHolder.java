/*
 * Plain holder with public fields for a survey row's title, description and icon views; it has no
 * logic.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of QuestionsSurveyListAdapter, looked up once and kept in the row's tag.
 */
public class SurveyViewHolder {
	public TextView titleView;
	public TextView descriptionView;
	public ImageView iconView;
}
