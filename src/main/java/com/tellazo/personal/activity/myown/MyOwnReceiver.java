/*
 * Refreshes MyOwnActivity when one of its broadcasts arrives. Each known action calls a load
 * method on the owner or sets one of its views, and any other action is ignored.
 */
package com.tellazo.personal.activity.myown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.receiver.ReceiverAction;
import com.brasarel.utils.IOUtil;

/**
 * Sends each of the four actions registered in MyOwnActivity.onCreate to a reload on the owner.
 * Any other action is ignored.
 */
public class MyOwnReceiver extends BroadcastReceiver {
  /**
   * The receiver holds a strong reference to this activity and changes its views directly, so it
   * must only be registered while that activity is alive.
   */
  final MyOwnActivity owner;

  public MyOwnReceiver(MyOwnActivity owner) {
    super();
    this.owner = owner;
  }

  @Override
public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals(ReceiverAction.GET_UNPAID_ORDER_COUNT)) {
      // An unpaid-count broadcast hides and clears the coupon count, then reloads both the unpaid
      // count and the points.
      MyOwnActivity.getCouponCountText(this.owner).setVisibility(View.GONE);
      MyOwnActivity.getCouponCountText(this.owner).setText("");
      this.owner.loadUnPaidOrderCount();
      MyOwnActivity.loadUserPoints(this.owner);
    } else if (intent.getAction().equals(ReceiverAction.UPDATEPERSONALINFO_OK)) {
      // The profile's nickname is shown when it is set, and otherwise the decrypted "username"
      // stored in the preferences is shown instead.
      if (ResponseAccount.getUserProfile().getNickName() != null) {
        this.owner.nickNameText.setText(ResponseAccount
            .getUserProfile().getNickName());
      } else {
        this.owner.nickNameText.setText(IOUtil
            .getDecryptedDataFromPreferences(this.owner,
                "username"));
      }
    } else if (intent.getAction().equals(ReceiverAction.GET_USER_POINTS)) {
      MyOwnActivity.loadUserPoints(this.owner);
    } else if (intent.getAction().equals(ReceiverAction.GET_UNREAD_MESSAGE)) {
      this.owner.loadUnreadMessageCount();
    }
  }
}
