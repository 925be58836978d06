/*
 * Applies results posted to the my-own screen's handler to its views. Logout goes to the login
 * screen, the unread total and the unpaid order count go to badges, and the points go to their
 * text. The data comes from the activity's fields, except the unpaid count, which arrives in arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.tellazo.personal.entity.json.customer.ResGetUserPoints;
import com.tellazo.personal.entity.json.message.ResPushMsgGetUnreadQuantity;
import com.tellazo.personal.util.Utils;

/**
 * MyOwnActivity's messages: logged out, unread count, points, unpaid order count.
 */
public class MyOwnHandler extends Handler {
	private final MyOwnActivity activity;

	public MyOwnHandler(MyOwnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MyOwnActivity.MSG_LOGOUT_OK:
			Utils.goToLoginScreen(activity);
			break;
		case MyOwnActivity.MSG_PUSH_MESSAGE_GET_UNREAD_NUMBER_OK:
			ResPushMsgGetUnreadQuantity quantity = MyOwnActivity.getUnreadQuantity(activity);
			if (quantity != null) {
				// The badge shows system plus order messages, so 3 and 4 show 7.
				showCount(MyOwnActivity.getUnreadBadge(activity), quantity.getSysMsgNumber() + quantity.getOrderMsgNumber());
			}
			break;
		case MyOwnActivity.MSG_GET_USER_POINTS_OK:
			ResGetUserPoints points = MyOwnActivity.getUserPoints(activity);
			// When points are missing, the text keeps its previous value.
			if (points != null && points.getPoints() != null) {
				MyOwnActivity.getPointsText(activity).setText(points.getPoints());
			}
			break;
		case MyOwnActivity.MSG_GET_UNPAID_ORDER_COUNT_OK:
			// The unpaid order count from arg1 is written to the view that getCouponCountText
			// returns.
			showCount(MyOwnActivity.getCouponCountText(activity), msg.arg1);
			break;
		default:
			break;
		}
	}

	/** Hidden for 0, the count up to 99, "99+" above. */
	private static void showCount(TextView badge, int count) {
		// Negative counts are hidden just like zero.
		if (count <= 0) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setVisibility(View.VISIBLE);
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
		}
	}
}
