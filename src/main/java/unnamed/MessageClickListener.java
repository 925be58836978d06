package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.activity.message.SystemMessageListActivity;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.UIUtil;

/**
 * The messages entry: the user's system messages, after logging in. Used by HomeActivity and MyOwnActivity.
 */
public class MessageClickListener implements View.OnClickListener {
	private final Activity activity;

	public MessageClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public MessageClickListener(MyOwnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!SystemConfig.isLogged()) {
			Utils.goToLoginScreen(activity);
			return;
		}
		activity.startActivity(new Intent(activity, SystemMessageListActivity.class));
		UIUtil.slide2NextScreen(activity);
	}
}
