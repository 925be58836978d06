/*
 * Opens ShowPersonalInforActivity from the "my own" screen with a slide transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import com.tellazo.personal.activity.settings.ShowPersonalInforActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.brasarel.utils.UIUtil;

/**
 * The avatar: shows the user's personal information, where it is changed.
 */
public class AvatarClickListener implements View.OnClickListener {
	private final MyOwnActivity activity;

	public AvatarClickListener(MyOwnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ShowPersonalInforActivity.class));
		UIUtil.slide2NextScreen(activity);
	}
}
