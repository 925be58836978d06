package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.activity.order.MyOrderListActivity;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.UIUtil;

/**
 * The orders entry: the user's orders, after logging in. Used by HomeActivity and MyOwnActivity.
 */
public class OrderClickListener implements View.OnClickListener {
	private final Activity activity;

	public OrderClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public OrderClickListener(MyOwnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!SystemConfig.isLogged()) {
			Utils.goToLoginScreen(activity);
			return;
		}
		activity.startActivity(new Intent(activity, MyOrderListActivity.class));
		UIUtil.slide2NextScreen(activity);
	}
}
