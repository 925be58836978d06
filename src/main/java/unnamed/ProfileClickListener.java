/*
 * Opens ShowPersonalInforActivity from MyOwnActivity, then runs UIUtil's next-screen slide on the
 * activity being left.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import com.tellazo.personal.activity.settings.ShowPersonalInforActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.brasarel.utils.UIUtil;

/**
 * The header: shows the user's personal information.
 */
public class ProfileClickListener implements View.OnClickListener {
	private final MyOwnActivity activity;

	public ProfileClickListener(MyOwnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ShowPersonalInforActivity.class));
		// The slide is run after startActivity, on MyOwnActivity.
		UIUtil.slide2NextScreen(activity);
	}
}
