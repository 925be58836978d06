/*
 * Adapts MyShowActivityList's activities to list rows, one image per row. Each call reads the
 * screen's current list, so a list replaced by setActivityList shows up on the next redraw. Images
 * load through the screen's own loader, display options and loading listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.myown.MyShowActivityList;
import com.tellazo.personal.entity.product.ActivityContent;

/**
 * The activities of MyShowActivityList, one picture each, read from the screen's current list.
 */
public class ActivityListAdapter extends BaseAdapter {
	private final MyShowActivityList list;

	public ActivityListAdapter(MyShowActivityList list, byte unused) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be drawn before the first load.
		return MyShowActivityList.getActivities(list) == null ? 0 : MyShowActivityList.getActivities(list).size();
	}

	@Override
	public Object getItem(int position) {
		return MyShowActivityList.getActivities(list).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only the image is set again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(list).inflate(R.layout.myown_activity_list_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.activity_image);
		ActivityContent content = (ActivityContent) getItem(position);
		// The image loader sets the picture for this row's image view using the screen's display
		// options and loading listener.
		MyShowActivityList.getImageLoader(list).displayImage(content.getPicUrl(), image,
				MyShowActivityList.getDisplayOptions(list), MyShowActivityList.getImageLoadingListener(list));
		return convertView;
	}
}
