/*
 * Click handler on MyOwnActivity that starts MyCouponActivity and then applies the slide-forward
 * transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import com.tellazo.personal.activity.MyCouponActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.brasarel.utils.UIUtil;

/**
 * The coupon row: the user's coupons.
 */
public class CouponClickListener implements View.OnClickListener {
	private final MyOwnActivity activity;

	public CouponClickListener(MyOwnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A plain startActivity, so no result comes back to MyOwnActivity from the coupon screen.
		activity.startActivity(new Intent(activity, MyCouponActivity.class));
		UIUtil.slide2NextScreen(activity);
	}
}
