/*
 * Opens an activity's URL with an ACTION_VIEW intent when its row in MyShowActivityList is tapped.
 * The row is mapped to the screen's activity list by subtracting the header row.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tellazo.personal.activity.myown.MyShowActivityList;
import com.tellazo.personal.entity.product.ActivityContent;

/**
 * A tapped activity opens its page. The pull header is row 0.
 */
public class ActivityItemClickListener implements AdapterView.OnItemClickListener {
	private final MyShowActivityList list;

	public ActivityItemClickListener(MyShowActivityList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, position 1 gives index 0, the first activity. Position 0, the header, gives
		// -1 and is ignored by the check below.
		int index = position - 1;
		// The upper bound also drops rows past the data, such as a footer row.
		if (index < 0 || index >= MyShowActivityList.getActivities(list).size()) {
			return;
		}
		ActivityContent content = (ActivityContent) MyShowActivityList.getActivities(list).get(index);
		// An activity with a null or empty URL does nothing when tapped.
		if (content.getUrl() != null && content.getUrl().length() > 0) {
			list.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.getUrl())));
		}
	}
}
