/*
 * Turns a tap in the suggestion type list into the selected type, allowing for the pull header at
 * row 0.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tellazo.personal.activity.myown.MyComplainActivity;

/**
 * A service type tapped in a suggestion becomes the chosen one. The pull header is row 0.
 */
public class ComplainItemClickListener implements AdapterView.OnItemClickListener {
	private final MyComplainActivity activity;

	public ComplainItemClickListener(MyComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is moved down by one to skip the header. Position 1 becomes index 0.
		// The header gives -1, and a row past the last type gives an index equal to the count or
		// more; both are ignored.
		int index = position - 1;
		if (index >= 0 && index < activity.typeAdapter.getCount()) {
			activity.typeAdapter.setSelectedPosition(index);
			// The adapter is refreshed so the rows redraw with the new selection.
			activity.typeAdapter.notifyDataSetChanged();
		}
	}
}
